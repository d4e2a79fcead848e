/*
 * Shows a random roll-call list inside a control frame and drives it from MQTT messages. The
 * constructor inflates the layout and binds the rolling list. initView then sets a single
 * placeholder entry and the touch handler. addQueue passes each message to dealMsg first and falls
 * back to extraMsg only when that returns false. For the "random" act, state "1" rolls through
 * MeetingMainActivity.stuList, and state "0" stops the roll and narrows the list to the student
 * whose login name matches the message's tid.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.banner.AutoRollRecyclerView
import com.dratetia.studentmobilesim.data.bean.ClassStudentInfoBean
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity
import com.dratetia.studentmobilesim.utils.AppUtils

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import unnamed.ControlFrameLayout
import unnamed.DragTouchListener
import unnamed.STRollCallBinding

class STRollCallControl:ControlFrameLayout {
    private val binding: STRollCallBinding

    constructor(context: Context):super(context)
    {
        // Inflated without a parent so the root can be handed to the binding and attached
        // afterwards by addView.
        val rollCallView= LayoutInflater.from(context).inflate(R.layout.student_cam_roll_call_layout,null,false)
        val rollList= ViewBindings.findChildViewById<AutoRollRecyclerView>(rollCallView,R.id.rollList)
            ?: run {
                // The throw means this branch never yields a value, so rollList is
                // non-null below.
                throw NullPointerException("Missing required view with ID: " + rollCallView.resources.getResourceName(R.id.rollList))
            }
        // The cast assumes the layout's root view is a ConstraintLayout; any other root type would
        // throw ClassCastException here.
        binding= STRollCallBinding(rollCallView as ConstraintLayout, rollList)
        addView(binding.root)
    }


    override fun minimize() {

    }

    override fun unMinimize() {

    }

    override fun toggleMaxEvent() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id)
        {

        }
    }

    override fun addQueue(bean: MqttMsgBean) {
        // Messages that dealMsg reports as handled never reach extraMsg.
        if(!dealMsg(bean))
        {
            extraMsg(bean)
        }
    }
    private fun extraMsg(msg: MqttMsgBean)
    {
        if(msg.act=="random")
        {
            if(msg.state=="1")
            {
                 launch(Dispatchers.Main, CoroutineStart.DEFAULT, {
                    // If the view has no lifecycle owner yet, the block is skipped and the list
                    // does not roll; otherwise rolling runs in that owner's lifecycleScope.
                    this@STRollCallControl.findViewTreeLifecycleOwner()?.run {
                        binding.rollList.setData(MeetingMainActivity.stuList)
                        binding.rollList.startRoll(lifecycleScope)
                    }
                })
            }
            else if(msg.state=="0")//找到指定人了
            {
                launch(Dispatchers.Main, CoroutineStart.DEFAULT, {
                    binding.rollList.stop()
                    // When no student's stuLoginName equals msg.tid, the block returns after stop,
                    // leaving the list stopped on its previous data.
                    val studentBean=MeetingMainActivity.stuList.find {
                        it.stuLoginName==msg.tid
                    }?: return@launch
                    val studentList= arrayListOf<ClassStudentInfoBean>().apply {
                        add(studentBean)
                    }
                    binding.rollList.setData(studentList)
                })
            }
        }
        else
        {
            dealMsg(msg)
        }
    }

    fun initView(userId: String, userName: String, controlId: String) {
        init(userId,userName,controlId)
        // Until a message arrives, the list shows one placeholder entry whose name is the
        // localized random-call title.
        val studentList= arrayListOf<ClassStudentInfoBean>().apply {
            add(ClassStudentInfoBean(AppUtils.getInternationalizationString(R.string.tit_random_call,"tit_random_call"),
            "","","...",null,false))
        }
        binding.rollList.setData(studentList)
        // Touches on the root go to DragTouchListener, with this control passed as both arguments.
        binding.root.setOnTouchListener(DragTouchListener(this,this))
    }
}
