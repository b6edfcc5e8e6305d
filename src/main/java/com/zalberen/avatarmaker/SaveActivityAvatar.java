package com.zalberen.avatarmaker;

import android.app.Activity;

// BARE: issue 4 fills this in.
public class SaveActivityAvatar extends Activity {
}
