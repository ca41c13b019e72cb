/*
 * Collects feedback text of up to 50 characters and sends it through HomePresenter, which reports
 * success back through FollowStateView's onSubmitSuccess. A text watcher keeps the character
 * counter and the submit button's look in step with the input. Pressing submit with an empty box
 * shows a toast and sends nothing.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.activity_suggest.*
import unnamed.CipherStrings
import unnamed.FollowStateView

/**
 * @desc 意见反馈
 */
class SuggestAct : BaseActivity(), FollowStateView {
    /**
     * Assigned in initData; it must be set before submit is pressed or the lateinit access throws.
     */
    lateinit var presenter: HomePresenter

    override fun onLoadFailed(code: Int) {

    }

    /**
     * The button shows its active background while there is any text and the grey one when there
     * is none.
     */
    private fun updateSubmitStyle(input: String) {
        if (input.isNotEmpty()) {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

    override fun onSubmitSuccess() {
        // Shows a toast and then closes the screen once the presenter reports that the submission
        // went through.
        Toast.makeText(this,CipherStrings.decodeText(""),Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun initData() {
        super.initData()

        presenter = HomePresenter(this)
    }

    override fun initView() {
        super.initView()
        tvTitle.text = CipherStrings.decodeText("")
    }

    override fun getLayoutId() = R.layout.activity_suggest

    override fun bindListeners() {
        super.bindListeners()

        edtSuggestInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s.toString().also {
                    // Pasting 60 characters trims the text to the first 50; setText fires this
                    // watcher again with 50 characters, and that second pass updates the counter.
                    if (it.length > 50) {
                        val sub = it.subSequence(0,50)
                        edtSuggestInput.setText(sub.toString())
                        // Puts the cursor at the end of the trimmed text, so it does not jump back
                        // to the start after setText.
                        edtSuggestInput.setSelection(sub.toString().length)
                    } else {
                        tvSuggestNum.text = "${it.length}${CipherStrings.decodeText("")}"
                    }
                }
                // Reads the field again rather than using s, so the style follows the text as it
                // stands after any trim.
                updateSubmitStyle(edtSuggestInput.text.toString())
            }
        })

        tvSuggestSubmit.setOnClickListener {
            val input = edtSuggestInput.text.toString()

            // Only a zero-length input is refused; text made up only of spaces counts as non-empty
            // and is submitted.
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showShort(CipherStrings.decodeText(""))
            } else {
                presenter.submitSuggestion(input)
            }
        }
    }


}
