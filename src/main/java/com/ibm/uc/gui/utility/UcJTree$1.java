package com.ibm.uc.gui.utility;

/**
 * Empty class with no members; it adds no behaviour.
 */
class UcJTree$1 {}
