#!/bin/sh
# Installation file of update UPD002 in the catalog of the content-server stand-in (stubs/catalog);
# stands in for a published update's installer. The program runs "sh UPD002.sh install" in the
# update's folder <install folder>/session/UPD002 and "sh session/UPD002/UPD002.sh uninstall" in
# the install folder (NonLegacyUpdate): "install" writes the note file installed/UPD002.txt in
# the install folder, "uninstall" removes it.
cd "$(dirname "$0")/../.." || exit 2
case "$1" in
install)
    mkdir -p installed && echo "Update UPD002 was installed on $(date)." > installed/UPD002.txt ;;
uninstall)
    rm -f installed/UPD002.txt ;;
*)
    exit 2 ;;
esac
