/*
 * Text field that presents itself to the input method as a search box. It builds one EditorInfo
 * carrying the search action, the no-suggestions input flag, its id, hint and selection, and then
 * reuses it. onCreateInputConnection copies that action onto what the system passes in, and
 * getEditInfo hands the same object to callers.
 */
package com.bralerix.ikeyboarduirestruct.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class SearchEditText extends EditText
{
  private EditorInfo mEI;
  public SearchEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  /**
   * Hint and selection are captured only when this is first built and are not refreshed on later
   * calls.
   */
  private EditorInfo createLocalEditInfo()
  {
    EditorInfo localEditorInfo = new EditorInfo();
    localEditorInfo.imeOptions = EditorInfo.IME_ACTION_SEARCH;
    localEditorInfo.actionId = EditorInfo.IME_ACTION_SEARCH;
    localEditorInfo.fieldId = getId();
    localEditorInfo.fieldName = SearchEditText.class.getName();
    localEditorInfo.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    localEditorInfo.packageName = getContext().getPackageName();
    localEditorInfo.hintText = getHint();
    localEditorInfo.initialSelStart = getSelectionStart();
    localEditorInfo.initialSelEnd = getSelectionEnd();
    return localEditorInfo;
  }

  public EditorInfo getEditInfo()
  {
    if (mEI == null)
    {
      mEI = createLocalEditInfo();
    }
    // inputType is reset on every call, so a caller's change to it does not carry over to the next
    // call.
    mEI.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    return mEI;
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    if (mEI == null) {
      mEI = createLocalEditInfo();
    }
    InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
    // The input method sees this field's own action and its text type without suggestions.
    outAttrs.imeOptions = mEI.imeOptions;
    outAttrs.actionId = mEI.actionId;
    // OR keeps the type bits that super set and only adds the no-suggestions flag, while the
    // action fields are replaced outright.
    outAttrs.inputType |= mEI.inputType;
    return inputConnection;
  }
}
