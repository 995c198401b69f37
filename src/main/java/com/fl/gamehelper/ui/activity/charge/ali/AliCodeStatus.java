/*
 * Declares an empty public class with no members.
 */
package com.fl.gamehelper.ui.activity.charge.ali;

public class AliCodeStatus {
}
