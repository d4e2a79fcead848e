/*
 * Keeps the account content and the home-page list as LiveData in a ViewModel, so both survive
 * configuration changes and can be observed by the screen.
 */
package com.dratetia.studentmobilesim.index.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dratetia.studentmobilesim.index.mine.account.AccountInfoBean

class HomeViewModel : ViewModel() {

    /**
     * The mutable backing fields stay private, and observers only get the read-only LiveData
     * getters.
     */
    private val _userBean =  MutableLiveData<AccountInfoBean.Content>()

    val userBean : LiveData<AccountInfoBean.Content>
    get() = _userBean

    private val _dataList = MutableLiveData<List<IndexBean.Content.HomePageInfo>>()

    val dataList : LiveData<List<IndexBean.Content.HomePageInfo>>
    get() = _dataList

    fun setUserBean(use : AccountInfoBean.Content){
        // Setting value must happen on the main thread.
        _userBean.value = use
    }
    fun setDataList(list : List<IndexBean.Content.HomePageInfo>){
        _dataList.value = list
    }
}
