/*
 * Shows a card, built from a MessageCenterComposingItem, where the user enters a name and email
 * inside the message center list. The constructor inflates the card layout into this FrameLayout
 * and keeps its child views. updateUi then fills in text, hides optional parts and wires the skip
 * and send buttons to the listener. A TextWatcher on the email field enables the send button only
 * for input that isWhoCardContentValid would also accept. A send click checks again before saving
 * the trimmed email and name through Apptentive and notifying the listener.
 */
package com.apptentive.android.sdk.module.messagecenter.view;

import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.apptentive.android.sdk.Apptentive;
import com.apptentive.android.sdk.R;
import com.apptentive.android.sdk.module.messagecenter.model.MessageCenterComposingItem;
import com.apptentive.android.sdk.util.Util;

public class MessageCenterWhoCardView extends FrameLayout implements MessageCenterListItemView {

	private TextView title;
	private TextInputLayout nameLayout;
	private EditText nameEditText;
	private TextInputLayout emailLayout;
	private EditText emailEditText;
	private TextView emailExplanation;
	private Button skipButton;
	private Button sendButton;

	/**
	 * Receives the label of the clicked button when the card is skipped or submitted.
	 */
	private MessageAdapter.OnListviewItemActionListener listener;

	public MessageCenterWhoCardView(Fragment fragment, MessageAdapter.OnListviewItemActionListener listener) {
		super(fragment.getContext());
		this.listener = listener;

		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		// Inflating with this as the parent attaches the layout directly, so root is this view and
		// the lookups below find the card's own children.
		View root = inflater.inflate(R.layout.apptentive_message_center_who_card, this);
		title = (TextView) root.findViewById(R.id.who_title);
		sendButton = (Button) root.findViewById(R.id.btn_send);
		emailEditText = (EditText) root.findViewById(R.id.who_email);
		emailLayout = (TextInputLayout) root.findViewById(R.id.input_layout_who_email);
		nameEditText = (EditText) root.findViewById(R.id.who_name);
		nameLayout = (TextInputLayout) root.findViewById(R.id.input_layout_who_name);
		emailExplanation = (TextView) root.findViewById(R.id.email_explanation);
		skipButton = (Button) root.findViewById(R.id.btn_skip);
	}

	public void updateUi(final MessageCenterComposingItem item, String previousName, String previousEmail) {
		// A null title or email hint leaves the current text as it is, while a null name hint or
		// explanation hides that view instead.
		if (item.str_1 != null) {
			title.setText(item.str_1);
		}

		if (item.str_2 != null) {
			nameLayout.setVisibility(VISIBLE);
			nameLayout.setHint(item.str_2);
		} else {
			nameLayout.setVisibility(GONE);
		}

		if (item.str_3 != null) {
			emailLayout.setHint(item.str_3);
		}

		if (item.str_4 != null) {
			emailExplanation.setVisibility(VISIBLE);
			emailExplanation.setText(item.str_4);
		} else {
			emailExplanation.setVisibility(GONE);
		}

		skipButton.setEnabled(true);
		skipButton.setActivated(true);
		// INVISIBLE keeps the skip button's space in the layout, unlike GONE.
		if (item.button_1 == null) {
			skipButton.setVisibility(INVISIBLE);
		} else {
			skipButton.setVisibility(VISIBLE);
			skipButton.setText(item.button_1);
			skipButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCloseWhoCard(item.button_1);
				}
			});
		}

		// With no button_2, the send button keeps whatever label and click handler it already has.
		if (item.button_2 != null) {
			sendButton.setText(item.button_2);
			sendButton.setActivated(true);
			sendButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click does nothing unless the trimmed email passes the same rule the
					// watcher applies, so rejected input is neither saved nor reported.
					if (isWhoCardContentValid(item.getType())) {
						// Update person info when the update button is clicked.
						Apptentive.setPersonEmail(emailEditText.getText().toString().trim());
						Apptentive.setPersonName(nameEditText.getText().toString().trim());
						listener.onSubmitWhoCard(item.button_2);
					}
				}
			});
		}
		nameEditText.setText(previousName);
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (Util.isEmailValid(s.toString())) {
					// When the input is a valid email, it's always ok to enable the update button.
					sendButton.setEnabled(true);
				} else {
					// For invalid email, disable the button.
					sendButton.setEnabled(false);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming makes whitespace-only input count as empty: "   " becomes "" and
				// enables send only when the item type is at least
				// COMPOSING_ITEM_WHOCARD_REQUESTED_INIT.
				String input = s.toString().trim();
				if (Util.isEmailValid(input)) {
					// When the input is a valid email, it's always ok to enable the update button.
					sendButton.setEnabled(true);
				} else if (TextUtils.isEmpty(input) && item.getType() >= MessageCenterComposingItem.COMPOSING_ITEM_WHOCARD_REQUESTED_INIT) {
					// An empty email is accepted for item types from COMPOSING_ITEM_WHOCARD_REQUESTED_INIT on. Otherwise, disable the button.
					sendButton.setEnabled(true);
				} else {
					sendButton.setEnabled(false);
				}
			}
		};
		// The watcher is attached before the previous email is set, so that setText runs
		// afterTextChanged and gives the send button its starting enabled state.
		emailEditText.addTextChangedListener(textWatcher);
		emailEditText.setText(previousEmail);
	}

	/**
	 * Returns the live field rather than its text, so callers can read or change what the user
	 * typed.
	 */
	public EditText getNameField() {
		return nameEditText;
	}

	public EditText getEmailField() {
		return emailEditText;
	}

	/**
	 * Accepts a valid email, or an empty one for item types from
	 * COMPOSING_ITEM_WHOCARD_REQUESTED_INIT on. The text is checked after trimming.
	 */
	private boolean isWhoCardContentValid(int itemType) {
		String email = emailEditText.getText().toString().trim();
		if (Util.isEmailValid(email)) {
			return true;
		}

		if (TextUtils.isEmpty(email) && itemType >= MessageCenterComposingItem.COMPOSING_ITEM_WHOCARD_REQUESTED_INIT) {
			return true;
		}

		return false;
	}

}
