package com.dratetia.studentmobilesim.utils.filepicker.models.sort;

/** How the document list is sorted (Java: an entry called name is allowed here). */
public enum SortingTypes {
    name, none
}
