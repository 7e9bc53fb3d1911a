/*
 * Collects feedback and submits it in two chained stages. Images are uploaded one at a time, each
 * success starting the next, and the collected links then go with the text in a single submit
 * call. Both callbacks are wrapped in runOnUiThread, so views, toasts and the next recursion step
 * run on the main thread. The FeedbackSubmitter is built in onCreate, so nothing can upload or
 * submit before it. A failed upload ends the chain with a toast, and tapping submit again restarts
 * from the first image.
 */
package com.lib.feedback.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContext
import app.feedback.FeedbackRequest
import app.feedback.FeedbackSubmitter
import app.feedback.ResultCallback
import app.feedback.result.SubmitResult
import app.feedback.result.UploadResult
import app.feedback.ui.AppConfig
import app.feedback.ui.FeedbackTypeAdapter
import app.feedback.ui.ImageAdapter
import app.feedback.ui.SuccessDialog
import com.lib.feedback.R

/**
 * The feedback screen: a type, the text, up to three images and the contacts. Submit uploads the
 * images one by one, then posts the feedback with their links to the URLs of the cloud file
 * feedback.prop, and shows the success dialog, which closes the screen.
 */
class FeedbackActivity : FragmentActivity(), ImageAdapter.OnAddImageListener {
    private lateinit var typeAdapter: FeedbackTypeAdapter
    /**
     * Built at construction with this activity as its OnAddImageListener, so taps on its tiles
     * arrive in onItemSelected.
     */
    private val imageAdapter = ImageAdapter(this)
    private lateinit var submitter: FeedbackSubmitter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        typeAdapter = FeedbackTypeAdapter(resources.getStringArray(R.array.feedback_types))
        requireViewById<RecyclerView>(R.id.rv_feedback_type).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = typeAdapter
        }
        requireViewById<RecyclerView>(R.id.rv_feedback_image).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = imageAdapter
        }
        val config = AppConfig.INSTANCE
        // The channel id is parsed as an int and becomes 0 when it isn't numeric, e.g. "abc" gives
        // 0.
        val request = FeedbackRequest(AppContext.getAppName(), config.uploadUrl, config.imageUploadUrl,
            AppContext.getChannelId().toIntOrNull() ?: 0, System.getProperty("http.agent"), AppContext.getClientId())
        // A launch without the extra gives the app id "0".
        request.appId = intent.getIntExtra(EXTRA_APP_ID, 0).toString()
        submitter = FeedbackSubmitter(this, request)
        // Each tap starts at index 0 with a new list, so links from an earlier, failed run are
        // never reused.
        requireViewById<android.view.View>(R.id.tv_feedback_submit).setOnClickListener { upload(0, ArrayList()) }
    }

    override fun onItemSelected(viewType: Int) {
        // Only the add tile opens the system picker; taps on existing images do nothing here.
        if (viewType == ImageAdapter.TYPE_ADD) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick has no data or no OK result, and nothing is added.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && uri != null) {
            // use closes the stream after decoding. A stream that opens as null, or content that
            // doesn't decode, adds nothing.
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.let { imageAdapter.addBitmap(it) }
        }
    }

    /** Uploads the image at index, then the next; after the last, submits with their links. */
    private fun upload(index: Int, links: ArrayList<String>) {
        // This is the end of the recursion. With no images it submits an empty string; with links
        // "a" and "b" it submits "a,b".
        if (index >= imageAdapter.bitmaps.size) {
            submit(links.joinToString(","))
            return
        }
        submitter.uploadImage(imageAdapter.bitmaps[index], ResultCallback<UploadResult> { result ->
            runOnUiThread {
                if (result.isSuccess) {
                    // Links are added in bitmap order because each upload starts only after the
                    // one before it succeeds.
                    links.add(result.data)
                    upload(index + 1, links)
                } else {
                    // Failure stops here: neither the next upload nor the submit is started.
                    Toast.makeText(this, result.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun submit(imageLinks: String) {
        // The selected type is prefixed in brackets, e.g. type "Bug" and text "crash" give "[Bug]
        // crash".
        val content = "[" + typeAdapter.selectedType + "] " + text(R.id.et_feedback_content)
        submitter.submitFeedback(text(R.id.et_feedback_email), text(R.id.et_feedback_contact), content, imageLinks,
            ResultCallback<SubmitResult> { result ->
                runOnUiThread {
                    if (result.isSuccess) {
                        // Closing the success dialog runs finish, which ends the screen.
                        SuccessDialog { finish() }.show(this)
                    } else {
                        // Shows the server's error message, or the raw response body when that
                        // message is null.
                        Toast.makeText(this, result.errorMsg ?: result.rawBody, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * requireViewById throws if the id isn't in the layout, so every id read here must exist in
     * activity_feedback.
     */
    private fun text(id: Int) = requireViewById<EditText>(id).text.toString()

    companion object {
        const val EXTRA_APP_ID = "app_id"
        const val REQUEST_IMAGE = 1

        @JvmStatic
        fun start(context: Context, appId: Int) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start
            // this screen.
            context.startActivity(Intent(context, FeedbackActivity::class.java).putExtra(EXTRA_APP_ID, appId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
