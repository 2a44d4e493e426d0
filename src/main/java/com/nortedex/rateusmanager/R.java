package com.nortedex.rateusmanager;

public final class R {

    public static final class anim {
        public static final int rate_dialog_expand = 2130968595;
        public static final int rate_dialog_shrink = 2130968596;
    }

    public static final class dimen {
        public static final int dialog_sides_margin = 2131361817;
        public static final int rate_b_padding_bottom = 2131361982;
        public static final int rate_b_padding_left = 2131361983;
        public static final int rate_b_padding_right = 2131361984;
        public static final int rate_b_padding_top = 2131361985;
    }

    public static final class layout {
        public static final int dialog_rate_us = 2130903101;
    }

    public static final class id {
        public static final int ib_rate_us_smiles_negative_rate = 2131689786;
        public static final int ib_rate_us_smiles_neutral_rate = 2131689787;
        public static final int ib_rate_us_smiles_positive_rate = 2131689788;
        public static final int ll_rate_us_feedback_view = 2131689793;
        public static final int ll_rate_us_rate_view = 2131689789;
        public static final int ll_rate_us_smiles_view = 2131689783;
        public static final int rate_us_bg = 2131689782;
        public static final int tv_rate_us_feedback_view_btn_no = 2131689796;
        public static final int tv_rate_us_feedback_view_btn_yes = 2131689797;
        public static final int tv_rate_us_feedback_view_subtitle = 2131689795;
        public static final int tv_rate_us_feedback_view_title = 2131689794;
        public static final int tv_rate_us_rate_view_button = 2131689792;
        public static final int tv_rate_us_rate_view_subtitle = 2131689791;
        public static final int tv_rate_us_rate_view_title = 2131689790;
        public static final int tv_rate_us_smiles_ask_me_later = 2131689799;
        public static final int tv_rate_us_smiles_dont_ask_me = 2131689798;
        public static final int tv_rate_us_smiles_subtitle = 2131689785;
        public static final int tv_rate_us_smiles_title = 2131689784;
    }

    public static final class string {
        public static final int ask_me_later = 2131230980;
        public static final int cool_thanks = 2131231014;
        public static final int could_you_please_review_or_rate_us_on_google_play = 2131231015;
        public static final int dont_ask_me = 2131231044;
        public static final int hi_there = 2131231076;
        public static final int how_do_you_like = 2131231079;
        public static final int so_far = 2131231342;
        public static final int would_you_like_to_email_us_your_feedback = 2131231388;
    }
}
