/*
 * Shows a modal single-choice list of education levels built at runtime from a string array, with
 * a thin divider between consecutive choices. Checking a button stores its label in
 * selectedEducation, creating that object on first use; the save control closes the dialog keeping
 * it, while the delete control clears it first. Callers set selectedValue before show(), which
 * checks the matching button and so fires the same listener; they read getSelectedEducation()
 * after dismissal.
 */
package app.account.flow;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.toast.AppInitializer;
import app.account.userinfo.Education;

import com.fenvilor.video.R;

public class EducationDialog extends Dialog {

    public RadioGroup radioGroup;
    public Education selectedEducation;
    public String selectedValue;

    public EducationDialog(@NonNull Context context) {
        this(context, R.style.AccountUIDialog_Center);
    }

    public EducationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_choose_education);
        setCanceledOnTouchOutside(false);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        ((TextView) findViewById(R.id.tv_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before dismiss means a caller reading getSelectedEducation() afterwards
                // gets null, even if a choice was checked.
                selectedEducation = null;
                dismiss();
            }
        });
        String[] strings = context.getResources().getStringArray(R.array.education_array);
        for (int i = 0; i < strings.length; i++) {
            final String item = strings[i];
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(
                R.layout.layout_edcation_radio, null);
            LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) radioGroup.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            radioButton.setText(item);
            // id derived from the item's position
            radioButton.setId(i << 16);
            radioButton.setLayoutParams(lp);
            View divider = new View(context);
            divider.setPadding(AppInitializer.dpToPx(context, 10.0f), 0,
                AppInitializer.dpToPx(context, 10.0f), 0);
            divider.setBackgroundResource(R.drawable.shape_gradient_line);
            divider.setLayoutParams(
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    AppInitializer.dpToPx(context, 1.0f)));
            // A divider goes in before every button except the first, so n choices yield n - 1
            // dividers and the children alternate button, divider, button.
            if (i != 0) {
                radioGroup.addView(divider);
                radioGroup.addView(radioButton);
            } else {
                radioGroup.addView(radioButton);
            }
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is read back from the group and resolved with the dialog's
                // findViewById, which searches the content view holding the group.
                int id = group.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) findViewById(id);
                // The Education object is created only on the first check and reused after that,
                // so later checks only overwrite its name.
                if (selectedEducation == null) {
                    selectedEducation = new Education();
                }
                selectedEducation.name = radioButton.getText().toString();
            }
        });
    }

    public Education getSelectedEducation() {
        return selectedEducation;
    }

    public void setSelectedValue(String value) {
        selectedValue = value;
    }

    @Override
    public void show() {
        super.show();
        int len = radioGroup.getChildCount();
        for (int i = 0; i < len; i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) child;
                // Only RadioButton children are compared, so dividers are skipped; the first
                // button whose label equals selectedValue is checked, and a null selectedValue
                // matches none.
                if (TextUtils.equals(selectedValue, radioButton.getText().toString())) {
                    radioButton.setChecked(true);
                    break;
                }
            }
        }
    }
}
