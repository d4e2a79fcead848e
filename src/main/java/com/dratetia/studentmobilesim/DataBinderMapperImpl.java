package com.dratetia.studentmobilesim;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.MapperBase;

public class DataBinderMapperImpl extends MapperBase {
    static {
        new SparseIntArray(0);
    }

    @Override // unnamed.MapperBase
    public final List collectMappers() {
        // The capacity of 1 matches the single mapper added. A new list is built on every call.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }
}
