package com.ibm.sns.svk;

/**
 * Stand-in for the accessibility kit's ItemColEntry (outside code, not in the tree): an entry a
 * view hands to CVIManager.addEntry. The kit's files use it as a type only.
 */
public class ItemColEntry
{
}
