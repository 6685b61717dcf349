/*
 * Feedback screen with a reason text box, an image grid capped at six, and a commit button that
 * shows a success dialog. Picked images come back as FilterResult events, registered through
 * addListener under FilterCallback.key, and are passed to the grid's onResult.
 */
package com.yj.zbsdk.module

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.task.api.helper.event.FilterCallback
import app.task.api.helper.event.SignKeyCallback
import app.task.api.helper.event.entity.FilterResult
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.dialog.SuccessHintDialog
import com.yj.zbsdk.view.NineRecylerView

class FeedbackActivity : BaseActivity() {
    override fun onBindLayout(): Int = R.layout.zb_activity_feedback

    override fun initData() {
        findViewById<NineRecylerView>(R.id.mNineRecylerView).maxNum = 6
        findViewById<EditText>(R.id.etReason).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Shows the current length against a fixed 100 in the tips text. This watcher only
                // displays the count and does not cut the text.
                findViewById<TextView>(R.id.tv_tips).text = "${s.length}/100"
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        register()
    }

    private fun register() {
        addListener(FilterCallback.key, object : SignKeyCallback<FilterResult> {
            override fun onCallback(result: FilterResult) {
                findViewById<NineRecylerView>(R.id.mNineRecylerView).onResult(result)
            }
        })
    }

    override fun initListener() {
        findViewById<TextView>(R.id.btnCommit).setOnClickListener {
            SuccessHintDialog.builder(this).show()
        }
    }
}
