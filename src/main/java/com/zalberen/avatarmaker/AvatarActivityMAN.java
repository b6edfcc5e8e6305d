package com.zalberen.avatarmaker;

import android.app.Activity;

// BARE: issue 5 fills this in.
public class AvatarActivityMAN extends Activity {
}
