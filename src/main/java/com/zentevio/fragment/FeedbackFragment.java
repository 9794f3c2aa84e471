/*
 * Builds a feedback form from the feedback_form layout with an email field, a comment field and a
 * send button that starts disabled.
 */
package com.zentevio.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zentevio.R;

import common.FeedbackSendClickListener;
import common.FeedbackTextWatcher;

public class FeedbackFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.feedback_form, container, false);

        Button send = (Button) root.findViewById(R.id.button);
        send.setEnabled(false);

        EditText emailView = (EditText) root.findViewById(R.id.buy_credit_email);
        EditText commentView = (EditText) root.findViewById(R.id.comment);

        // One watcher listens to both fields and holds the send button, so an edit in either field
        // reaches it and it can change the button's state.
        TextWatcher textWatcher = createWatcher(send, emailView, commentView);
        emailView.addTextChangedListener(textWatcher);
        commentView.addTextChangedListener(textWatcher);

        // The click listener is given this fragment and the same two fields.
        send.setOnClickListener(new FeedbackSendClickListener(this, emailView, commentView));

        return root;
    }

    private TextWatcher createWatcher(Button submitButton, EditText email, EditText queryField) {
        return new FeedbackTextWatcher(this, email, queryField, submitButton);
    }
}
