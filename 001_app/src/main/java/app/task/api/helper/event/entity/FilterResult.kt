package app.task.api.helper.event.entity

import android.content.Intent

/** A screen's answer to a request for a result (a picked image): request, result code, data. */
class FilterResult(val requestCode: Int, val resultCode: Int, val intent: Intent?)
