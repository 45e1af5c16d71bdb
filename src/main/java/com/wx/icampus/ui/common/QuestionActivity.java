/*
 * Builds a questionnaire form in code from session data and writes the user's edits straight back
 * into that shared session state. initData clears the shared question lists, and showInfo is then
 * expected to run once they are filled again: it draws four fixed profile rows, then one row per
 * question, and finally reveals the submit button. drawUIElements is the single row builder, and
 * its listeners locate their target by view id, where an id minus BASE_COUNT is the index into
 * SessionApp.questionList. checkSubmitVal and alertCheckResult are used in that order to report
 * the first empty required question, and getQuestionContent serialises the edited answers as XML.
 */
package com.wx.icampus.ui.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.mm.sdk.platformtools.Log;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.DataConversion;
import com.wx.icampus.entity.Question;
import com.wx.icampus.entity.QuestionOption;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

import java.util.ArrayList;

import org.jdom.Element;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {

	protected LinearLayout totalLayout;
	protected LinearLayout titleLayout;
	protected LinearLayout baseLayout;
	protected LinearLayout questionLayout;
	protected LinearLayout submitLayout;
	protected Button submitBut;

	/**
	 * Number of fixed profile rows, with view ids 0 to 3; questions start at id 4, so a view id
	 * minus this value gives the question's list index.
	 */
	protected static int BASE_COUNT = 4;
	/**
	 * Static, so it is shared by every instance and by the static getQuestionContent; it stays 0
	 * until showInfo sets it, so checking and serialising before showInfo see no questions.
	 */
	protected static int questionSize = 0;
	/**
	 * Sort number of the first empty required question, written by checkSubmitVal and read by
	 * alertCheckResult, so the check must run before the alert.
	 */
	protected static int checkIndex = 0;
	/**
	 * Option labels of the combo built most recently; each combo replaces the list, and its
	 * adapter keeps a reference to its own list.
	 */
	protected ArrayList<String> popListShow;

	/**
	 * Shared layout params: fill/fill, fill width with wrapped height, and wrap/wrap.
	 */
	protected LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	protected LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	protected LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	@Override
	protected void initWhat() {

	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected int getTitleType() {
		return 0;
	}

	@Override
	protected int getTitleLayout() {
		return 0;
	}

	@Override
	protected void initData() {
		// Empties the shared question, option and option-map collections so an earlier form's data
		// is not shown; they must be loaded again before showInfo runs.
		if (SessionApp.questionList != null
				&& SessionApp.questionList.size() > 0) {
			SessionApp.questionList.clear();
		}
		if (SessionApp.questionOptionList != null
				&& SessionApp.questionOptionList.size() > 0) {
			SessionApp.questionOptionList.clear();
		}
		if (SessionApp.questionOptionMap != null
				&& SessionApp.questionOptionMap.size() > 0) {
			SessionApp.questionOptionMap.clear();
		}
	}

	@Override
	protected void initView() {
		// Stacks the title, profile, question and submit sections in one vertical root; the
		// question section stays GONE and the button INVISIBLE until showInfo has data to show.
		totalLayout = new LinearLayout(this);
		totalLayout.setLayoutParams(LP_FF);
		totalLayout.setBackgroundResource(R.drawable.lightbackground);
		totalLayout.setOrientation(LinearLayout.VERTICAL);

		titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Each section uses weight 1, so the sections split the leftover height between them.
		param.weight = 1;
		param.setMargins(10, 10, 10, 10);
		totalLayout.addView(titleLayout, param);

		baseLayout = new LinearLayout(this);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setBackgroundResource(R.drawable.bg_layout);
		LinearLayout.LayoutParams baseLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		baseLayoutParam.weight = 1;
		baseLayoutParam.setMargins(10, 10, 10, 10);
		totalLayout.addView(baseLayout, baseLayoutParam);

		questionLayout = new LinearLayout(this);
		questionLayout.setOrientation(LinearLayout.VERTICAL);
		questionLayout.setBackgroundResource(R.drawable.bg_layout);
		LinearLayout.LayoutParams questionLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		questionLayoutParam.weight = 1;
		questionLayoutParam.setMargins(10, 10, 10, 10);
		totalLayout.addView(questionLayout, questionLayoutParam);
		questionLayout.setVisibility(View.GONE);

		submitLayout = new LinearLayout(this);
		submitLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams submitLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		submitLayoutParam.weight = 1;
		submitLayoutParam.setMargins(10, 10, 10, 20);
		totalLayout.addView(submitLayout, submitLayoutParam);

		submitBut = new Button(this);
		submitBut.setText(R.string.submitButTitle);
		submitBut.setTextColor(Color.WHITE);
		submitBut.setTextSize(16);
		submitBut.setBackgroundResource(R.drawable.bg_submit);
		submitLayout.addView(submitBut);
		// INVISIBLE rather than GONE, so the button's space is kept before it appears.
		submitBut.setVisibility(View.INVISIBLE);
		submitBut.setOnClickListener(this);
		LayoutParams params = submitBut.getLayoutParams();
		params.width = LayoutParams.FILL_PARENT;
		// Raw LayoutParams values are pixels, so the height is 60 px whatever the screen density.
		params.height = 60;
		submitBut.setLayoutParams(params);
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message msg) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Profile rows are always drawn; the question section is shown only when the list holds at
	 * least one question, and the button appears either way.
	 */
	protected void showInfo() {
		drawBaseView();
		if (SessionApp.questionList != null) {
			questionSize = SessionApp.questionList.size();
			Log.i("questionSize", questionSize + "");
			if (questionSize > 0) {
				drawQuestionView();
				questionLayout.setVisibility(View.VISIBLE);
			}
		}
		submitBut.setVisibility(View.VISIBLE);
	}

	/**
	 * Ids 0 to 3 match the cases in the text watcher: name and class are read-only, while mobile
	 * (id 2) and email (id 3) are editable and copied back into SessionApp on every change.
	 */
	protected void drawBaseView() {
		drawUIElements(0, baseLayout, 1, getString(R.string.nameTitle),
				SessionApp.userName, false);
		drawUIElements(1, baseLayout, 1, getString(R.string.classTitle),
				SessionApp.classGroupId, false);
		drawUIElements(2, baseLayout, 1, getString(R.string.mobileTitle),
				SessionApp.userMobile, true);
		drawUIElements(3, baseLayout, 1, getString(R.string.emailTitle),
				SessionApp.email, true);
	}

	/**
	 * Question i gets view id i + 4; for example, the third question (i = 2) gets id 6, which its
	 * listener turns back into index 2.
	 */
	protected void drawQuestionView() {
		for (int i = 0; i < questionSize; i++) {
			Question question = SessionApp.questionList.get(i);
			drawUIElements(i + BASE_COUNT, questionLayout,
					question.getQuestionType(), question.getQuestionName(),
					question.getQuestionValue(), true);
		}
	}

	/**
	 * Scans in list order and stops at the first required question whose value is empty; if
	 * questions 1 and 3 are both empty, only question 1's sort number is recorded.
	 */
	protected boolean checkSubmitVal() {
		boolean flag = true;
		for (int i = 0; i < questionSize; i++) {
			Question question = SessionApp.questionList.get(i);
			if (question.getQuestionIsrequired() == 1) {
				if ("".equalsIgnoreCase(question.getQuestionValue())
						|| question.getQuestionValue().length() == 0) {
					checkIndex = question.getQuestionSort();
					flag = false;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * The message is the fixed prefix, then checkIndex, then the fixed suffix; the OK button only
	 * dismisses the dialog.
	 */
	protected void alertCheckResult() {
		StringBuffer sb = new StringBuffer("请检查必填项, 第");
		sb.append(checkIndex);
		sb.append("项");
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(sb.toString())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	/*
	 * 1 = single-line 2 = multiple-line 3 = combo(下拉控件)
	 */
	protected void drawUIElements(int id, ViewGroup item, int type,
			String nameVal, String value, boolean isEdit) {
		// Adds a grey label and then a control chosen by type: 1 gives a single-line field, 2 a
		// three-line field, and 3 a spinner; the view id lets the listeners find the value to
		// update later.
		final int inId = id;

		TextView textView = new TextView(this);
		textView.setText(nameVal);
		textView.setPadding(10, 10, 10, 10);
		textView.setTextColor(Color.rgb(100, 100, 100));
		item.addView(textView);
		switch (type) {
		// 输入字符类型
		case 1: {
			final EditText mText = new EditText(this);
			mText.setId(inId);
			mText.setEnabled(isEdit);
			// The text is set before the watcher is attached, so the starting value does not
			// trigger a write-back.
			mText.setText(value);
			mText.setTextColor(Color.rgb(50, 50, 50));
			mText.setPadding(10, 10, 10, 10);
			mText.setBackgroundResource(R.drawable.bg_controls);
			item.addView(mText);
			mText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Ids 2 and 3 update mobile and email; any other id is treated as a question
					// row. Ids 0 and 1 never reach here from the user because those fields are
					// disabled.
					switch (mText.getId()) {
					case 2:
						SessionApp.userMobile = mText.getText().toString();
						break;
					case 3:
						SessionApp.email = mText.getText().toString();
						break;
					default:
						SessionApp.questionList.get(
								(int) (mText.getId() - BASE_COUNT))
								.setQuestionValue(mText.getText().toString());
						break;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			break;
		}
		// 下拉框类型
		case 3: {
			// The option map is keyed by the question index as a string, and its value is the
			// index into questionOptionList; a missing or unparsable value falls back to list 0.
			int id_index = DataConversion.parseInt(SessionApp.questionOptionMap.get(String.valueOf(inId - BASE_COUNT)), 0);
			ArrayList<QuestionOption> questionOptions = SessionApp.questionOptionList
					.get(id_index);
			int length = questionOptions.size();
			int position = 0;
			popListShow = null;
			popListShow = new ArrayList<String>();
			// Preselects the option whose id equals the stored value. For example, with a value of
			// "5" and option ids 1, 5 and 9, position becomes 1; with no match it stays 0, and if
			// several options match, the last one wins.
			int questionVal = DataConversion.parseInt(SessionApp.questionList
					.get(inId - BASE_COUNT).getQuestionValue(), 0);
			for (int i = 0; i < length; i++) {
				QuestionOption questionOption = questionOptions.get(i);
				popListShow.add(questionOption.getQuestionOptionName());
				if (questionVal == DataConversion.parseInt(
						questionOption.getQuestionOptionId(), 0)) {
					position = i;
				}
			}
			Log.i("position", position + "");
			final Spinner spinner = new Spinner(this);
			spinner.setPadding(10, 10, 10, 10);
			spinner.setBackgroundResource(R.drawable.bg_controls);
			spinner.setId(inId);
			item.addView(spinner);
			final ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, popListShow);
			mArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(mArrayAdapter);
			// Sets the starting selection before the listener is attached.
			spinner.setSelection(position, true);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Position 0 is treated as no choice, so the answer is cleared rather than set
					// to the first option's id.
					if (arg2 == 0) {
						Log.i("onItemSelected", "" + spinner.getId());
						SessionApp.questionList.get(spinner.getId() - BASE_COUNT).setQuestionValue("");
					} else {
						// Rebuilds option ids in the same order as the labels, so the selected
						// position picks the matching id; for example, position 2 stores the third
						// option's id.
						int id_index = DataConversion.parseInt(SessionApp.questionOptionMap.get(String.valueOf(spinner.getId() - BASE_COUNT)), 0);
						ArrayList<QuestionOption> questionOptions = SessionApp.questionOptionList
								.get(id_index);
						int length = questionOptions.size();
						ArrayList<String> popIDList = new ArrayList<String>();
						for (int i = 0; i < length; i++) {
							QuestionOption questionOption = questionOptions
									.get(i);
							popIDList.add(questionOption.getQuestionOptionId());
						}
						Log.i("onItemSelected arg2 != 0", "" + spinner.getId());
						SessionApp.questionList.get(spinner.getId() - BASE_COUNT).setQuestionValue(popIDList.get(arg2));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					Log.i("onNothingSelected", "" + spinner.getId());
					// Losing the selection clears the stored answer.
					SessionApp.questionList.get(spinner.getId() - BASE_COUNT).setQuestionValue("");
				}
			});
			break;
		}
		// 输入字符串类型
		case 2: {
			// The multi-line field ignores isEdit and is always editable; its watcher always
			// writes to a question, never to a profile field.
			final EditText et_info = new EditText(this);
			et_info.setId(inId);
			et_info.setText(value);
			et_info.setLines(3);
			et_info.setTextColor(Color.rgb(50, 50, 50));
			et_info.setBackgroundResource(R.drawable.bg_controls);
			et_info.setPadding(10, 10, 10, 10);
			item.addView(et_info);
			et_info.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					SessionApp.questionList.get(
							(int) (et_info.getId() - BASE_COUNT))
							.setQuestionValue(et_info.getText().toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			break;
		}
		// Unknown types get only the label, with no input control.
		default:
			break;
		}
	}

	/**
	 * Produces <items> holding an <item> with <id>/<value> for email, one for mobile, and then one
	 * for each of the first questionSize questions. With two questions, it returns four items in
	 * that order.
	 */
	public static Element getQuestionContent() {
		Element descRoot = new Element("items");
		Element itemRoot = new Element("item");
		itemRoot.addContent(new Element("id").setText("email"));
		itemRoot.addContent(new Element("value").setText(SessionApp.email));
		descRoot.addContent(itemRoot);
		itemRoot = new Element("item");
		itemRoot.addContent(new Element("id").setText("mobile"));
		itemRoot.addContent(new Element("value").setText(SessionApp.userMobile));
		descRoot.addContent(itemRoot);
		for (int i = 0; i < questionSize; i++) {
			itemRoot = new Element("item");
			Log.i("id", SessionApp.questionList.get(i).getQuestionId());
			Log.i("Value", SessionApp.questionList.get(i).getQuestionValue());
			itemRoot.addContent(new Element("id").setText(SessionApp.questionList
					.get(i).getQuestionId()));
			itemRoot.addContent(new Element("value")
					.setText(SessionApp.questionList.get(i).getQuestionValue()));
			descRoot.addContent(itemRoot);
		}
		return descRoot;
	}
}
