// Small working replacement of Android-PickerView: told which option was chosen when the picker's
// submit text is tapped (options2 and options3 are always 0: this picker has one column).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
