package com.zalberen.avatarmaker;

// BARE: issue 5 fills this in.
public class AvatarActivityWOMEN extends AvatarActivityMAN {
}
