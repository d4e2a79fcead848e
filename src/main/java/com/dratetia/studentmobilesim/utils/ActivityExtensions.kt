package com.dratetia.studentmobilesim.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import unnamed.EmptyStateBinding

// The helpers of AppCompatActivityExtKt in the forms the Kotlin callers use.

fun showFragmentInActivity(activity: AppCompatActivity, fragment: Fragment, id: Int) =
    AppCompatActivityExtKt.showFragmentInActivity(activity, fragment, id)

@JvmName("showFragmentInThisActivity")
fun AppCompatActivity.showFragmentInActivity(fragment: Fragment, id: Int) =
    AppCompatActivityExtKt.showFragmentInActivity(this, fragment, id)

fun AppCompatActivity.startActivityInFade(intent: Intent) =
    AppCompatActivityExtKt.startActivityInFade(this, intent)

fun startActivityInFade(fragment: Fragment, intent: Intent) =
    AppCompatActivityExtKt.startActivityInFade(fragment, intent)

@JvmName("startActivityInFadeOf")
fun Fragment.startActivityInFade(intent: Intent) = startActivityInFade(this, intent)

fun startActivityInFade(intent: Intent, activity: Activity) = activity.startActivity(intent)

@JvmName("startActivityInFadeWith")
fun Intent.startActivityInFade(activity: Activity) = startActivityInFade(this, activity)

@JvmName("startActivityInFadeFrom")
fun startActivityInFade(activity: AppCompatActivity, intent: Intent) =
    AppCompatActivityExtKt.startActivityInFade(activity, intent)

fun showErrorView(emptyStateBinding: EmptyStateBinding, code: Int, isNull: Boolean) =
    AppCompatActivityExtKt.showErrorView(emptyStateBinding, code, isNull)

@JvmName("showErrorViewOn")
fun EmptyStateBinding.showErrorView(code: Int, isNull: Boolean) =
    AppCompatActivityExtKt.showErrorView(this, code, isNull)

fun jumpToAppDetailPage(activity: AppCompatActivity, context: Context) =
    AppCompatActivityExtKt.jumpToAppDetailPage(activity, context)

@JvmName("jumpToThisAppDetailPage")
fun AppCompatActivity.jumpToAppDetailPage(context: Context) =
    AppCompatActivityExtKt.jumpToAppDetailPage(this, context)
