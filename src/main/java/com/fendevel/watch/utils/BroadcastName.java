/*
 * Declares an empty class with no members.
 */
package com.fendevel.watch.utils;

public class BroadcastName {
}
