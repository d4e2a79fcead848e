/*
 * Fills both countdown text fields from the first two list entries, so a shorter list throws.
 */
package com.dratetia.studentmobilesim.index.tangclass

internal fun MeetingMainActivity.showCountDownDigits(arr: List<String>) {
    binding.layoutCountDown.tvCountDownFirst.text = arr[0]
    binding.layoutCountDown.tvCountDownSecond.text = arr[1]
}
