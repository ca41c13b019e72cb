/*
 * A RelativeLayout that shows a security-question form: the user picks a question from an
 * IssuesPopLayout and types an answer that is either stored or checked through TextLockManager.
 * The constructor reads the settingMode attribute, inflates the layout and then wires the popup
 * and buttons, so the views exist before any lookup. The chosen IssuesEnum is kept in the issues
 * TextView's tag and read back when confirm is tapped. Results reach the host through
 * SecretProtectionListener, and analytics events go out through reportEvent.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.AnalyticsTracker
import com.lxj.xpopup.XPopup
import unnamed.CipherStrings

class TextLockSecretProtectionView : RelativeLayout {

    /**
     * Comes from the SecretProtectionView styleable. When true, confirm checks the stored answer;
     * when false (the default), confirm saves a new one.
     */
    private var settingMode = false

    private var mContext: Context? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The order of calls matters: settingMode must be read before setupIssuesPopup picks which
     * click handlers to bind, and the layout must be inflated before any findViewById call.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context
        readAttributes(attrs)
        inflateLayout()
        setupIssuesPopup()
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
        : super(context, attrs, defStyleAttr, defStyleRes) {
        mContext = context
        readAttributes(attrs)
        inflateLayout()
        setupIssuesPopup()
    }

    /**
     * Until a listener is set, success and close do nothing, because every callback is made
     * through a safe call.
     */
    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        mListener = listener
    }


    private fun setupIssuesPopup() {

        findViewById<IssuesPopLayout>(R.id.issuesPopLayout).setListener(object : IssuesPopLayout.IssuesPopLayoutListener {
            override fun onClose() {
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
            }

            // The enum goes into the tag so that the confirm handlers can read the chosen question
            // without parsing the shown text.
            override fun onIssueSelected(issue: IssuesEnum) {
                findViewById<TextView>(R.id.issues).text = issue.key
                findViewById<TextView>(R.id.issues).tag = issue
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
            }
        })
        // Starts on issues_1 so that the IssuesEnum cast in the confirm handlers finds a value
        // before the user picks anything.
        findViewById<TextView>(R.id.issues).text = IssuesEnum.issues_1.key
        findViewById<TextView>(R.id.issues).tag = IssuesEnum.issues_1
        findViewById<TextView>(R.id.issues).setOnClickListener { view -> showIssuesList(view) }

        if (settingMode) {
            bindVerifyClicks()
        } else {
            bindSetPasswordClicks()
        }

        // Sends the shown event for a view that is already visible when it is built. Later changes
        // to visible are reported by the setVisibility override.
        visibility.takeIf { it == View.VISIBLE }?.run {
            reportEvent("", CipherStrings.decodeText(""))
        }
    }


    private fun showIssuesList(view: View) {
        findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.VISIBLE
    }

    private fun bindSetPasswordClicks() {
        findViewById<TextView>(R.id.confirm).setOnClickListener { view -> saveAnswerAndConfirm(view) }
        findViewById<ImageView>(R.id.close).setOnClickListener { view -> showSettingModeHint(view) }
    }

    private fun saveAnswerAndConfirm(view: View) {
        // All spaces are removed, so "my dog" is saved as "mydog". verifyAnswer strips spaces the
        // same way, so the two values compare equal.
        val answer = findViewById<EditText>(R.id.answer).text.toString().replace(" ", "")
        val issue = findViewById<TextView>(R.id.issues).tag as IssuesEnum
        if (TextUtils.isEmpty(answer)) {
            reportEvent(CipherStrings.decodeText(""), scene = CipherStrings.decodeText(""))
            ToastUtils.showLong(CipherStrings.decodeText(""))
        } else {
            // The question key and the answer are stored as the first and second texts, which
            // verifyAnswer later compares against.
            TextLockManager.saveTexts(issue.key, answer)
            reportEvent(CipherStrings.decodeText(""), scene = CipherStrings.decodeText(""))
            mListener?.onSuccess()
        }
    }

    /**
     * In set mode, close does not close the view at once. It hides the keyboard and shows a hint
     * dialog that cannot be dismissed with back or an outside tap; only the dialog's callback runs
     * closeView.
     */
    private fun showSettingModeHint(view: View) {
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.answer))
        XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(TextLockSecretProtectionHintDialog(ActivityUtils.getTopActivity()) {
                    closeView()
                }).show()
    }


    private fun closeView() {
        reportEvent(CipherStrings.decodeText(""))

        mListener?.onClose()
    }


    private fun bindVerifyClicks() {
        findViewById<TextView>(R.id.confirm).setOnClickListener { view -> verifyAnswer(view) }
        findViewById<ImageView>(R.id.close).setOnClickListener { view -> dispatchClose(view) }
    }

    private fun verifyAnswer(view: View) {
        val issue = findViewById<TextView>(R.id.issues).tag as IssuesEnum
        val answer = findViewById<EditText>(R.id.answer).text.toString().replace(" ", "")
        if (TextUtils.isEmpty(answer)) {
            reportEvent(CipherStrings.decodeText(""), scene = CipherStrings.decodeText(""))
            ToastUtils.showLong(CipherStrings.decodeText(""))
        } else {
            reportEvent(CipherStrings.decodeText(""), scene = CipherStrings.decodeText(""))
            // Both parts must match. Picking a different question fails even when the answer is
            // right.
            if (issue.key == TextLockManager.getFirstText() && answer == TextLockManager.getSecondText()) {
                mListener?.onSuccess()
            } else {
                ToastUtils.showLong(CipherStrings.decodeText(""))
            }
        }
    }

    private fun dispatchClose(view: View) {
        mListener?.onClose()
    }

    /**
     * action defaults to a decoded label and scene to an empty string. Callers override them with
     * named arguments.
     */
    private fun reportEvent(eventType: String, action: String = CipherStrings.decodeText(""), scene: String = "") {
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), eventType, action, scene = scene))
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            reportEvent("", CipherStrings.decodeText(""))
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SecretProtectionView)
        // Reads the boolean at index 0, which is false when the attribute is absent.
        settingMode = a.getBoolean(0, false)
    }

    fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated views become children of this layout.
        inflater.inflate(R.layout.layout_text_lock_secret_protection, this, true)
    }


    /**
     * Listener interface for communicating with user.
     */
    interface SecretProtectionListener {
        /**
         * Called when the view is to be closed.
         */
        fun onClose()

        /**
         * Called when the answer has been saved or verified.
         */
        fun onSuccess()
    }

    private var mListener: SecretProtectionListener? = null
}
