/*
 * Empty package-private class with no members or behavior.
 */
package com.dormevio.zhiyue.android.view.action;

class ReservedHolder {

}
