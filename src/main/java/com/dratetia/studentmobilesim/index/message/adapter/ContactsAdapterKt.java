/*
 * View type codes ContactsAdapter returns for student and teacher rows.
 */
package com.dratetia.studentmobilesim.index.message.adapter;

public final class ContactsAdapterKt {
    public static final int TYPE_STUDENT = 200;
    public static final int TYPE_TEACTHER = 300;
}
