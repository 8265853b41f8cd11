/*
 * Holds int constants that name animation resources, so code can hand a readable field such as
 * fade_in to Android calls that load an animation by resource ID instead of writing a raw number.
 * Every field is public static final with a constant initializer, so each is a compile-time
 * constant that callers copy into their own code; the class has no methods or mutable state.
 */
package com.wellatro.common;

/**
 * Being final, the class cannot be subclassed, and every value shares the upper sixteen bits
 * 0x7f01, so all IDs here fall in one range from 0x7f010000 to 0x7f010082.
 */
public final class R$anim {
  /**
   * This is the lowest value in the class; the fields that follow rise in value and, checked
   * through to the end, their names also run in alphabetical order.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  /**
   * The value jumps here from 0x7f01000b on abc_tooltip_exit to 0x7f010012, so the IDs are not
   * contiguous; look a resource up by its field rather than deriving one ID from a neighbour by
   * adding an offset.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010012;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010013;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010014;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010015;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010016;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010017;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010018;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010019;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001a;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001b;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001c;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001d;

  public static final int design_bottom_sheet_slide_in = 0x7f010020;

  public static final int design_bottom_sheet_slide_out = 0x7f010021;

  public static final int design_snackbar_in = 0x7f010022;

  public static final int design_snackbar_out = 0x7f010023;

  public static final int dialog_bottom_down = 0x7f010024;

  public static final int dialog_bottom_up = 0x7f010025;

  public static final int enter_bottom_menu = 0x7f010026;

  public static final int exit_bottom_menu = 0x7f010027;

  public static final int fade_in = 0x7f010028;

  /**
   * fade_out is 0x7f01002c, four above fade_in at 0x7f010028, another case where a pair of related
   * names does not sit at adjacent values.
   */
  public static final int fade_out = 0x7f01002c;

  public static final int fragment_fast_out_extra_slow_in = 0x7f010030;

  public static final int idcard_cn_mg_slide_in_left = 0x7f010032;

  public static final int idcard_cn_mg_slide_in_right = 0x7f010033;

  public static final int idcard_cn_mg_slide_out_left = 0x7f010034;

  public static final int idcard_cn_mg_slide_out_right = 0x7f010035;

  public static final int idcard_cn_push_bottom_in = 0x7f010036;

  public static final int idcard_cn_push_bottom_out = 0x7f010037;

  public static final int mg_liveness_leftout = 0x7f01003c;

  /**
   * This ID, 0x7f01003d, differs from progress_circle_shape at 0x7f010058, so the two similar
   * names refer to separate resources and cannot be swapped for each other.
   */
  public static final int mg_liveness_progress_circle_shape = 0x7f01003d;

  public static final int mg_liveness_rightin = 0x7f01003e;

  public static final int mg_slide_in_left = 0x7f01003f;

  public static final int mg_slide_in_right = 0x7f010040;

  public static final int mg_slide_out_left = 0x7f010041;

  public static final int mg_slide_out_right = 0x7f010042;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f010045;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f010046;

  public static final int mtrl_card_lowers_interpolator = 0x7f010047;

  public static final int picture_anim_album_dismiss = 0x7f010048;

  public static final int picture_anim_album_show = 0x7f010049;

  public static final int picture_anim_anticipate_interpolator = 0x7f01004a;

  public static final int picture_anim_down_out = 0x7f01004b;

  public static final int picture_anim_enter = 0x7f01004c;

  public static final int picture_anim_exit = 0x7f01004d;

  public static final int picture_anim_fade_in = 0x7f01004e;

  public static final int picture_anim_fade_out = 0x7f01004f;

  public static final int picture_anim_modal_in = 0x7f010050;

  public static final int picture_anim_modal_out = 0x7f010051;

  public static final int picture_anim_overshoot_interpolator = 0x7f010052;

  public static final int picture_anim_up_in = 0x7f010053;

  public static final int popupwindow_hidden_anim = 0x7f010056;

  public static final int popupwindow_show_anim = 0x7f010057;

  /**
   * Keep this distinct from mg_liveness_progress_circle_shape above; a change to one resource
   * leaves the other untouched.
   */
  public static final int progress_circle_shape = 0x7f010058;

  public static final int rotate_cw_360 = 0x7f010066;

  public static final int slide_in_from_bot = 0x7f01006e;

  public static final int slide_in_right = 0x7f010072;

  public static final int slide_out_right = 0x7f010073;

  public static final int slide_out_to_bot = 0x7f010074;

  public static final int slide_right_in = 0x7f010078;

  public static final int slide_right_out = 0x7f010079;

  /**
   * Like abc_fade_in at 0x7f010000, picture_anim_fade_in at 0x7f01004e and fade_in at 0x7f010028,
   * this fade-in has its own value, so choosing a fade means choosing one of four separate
   * resources.
   */
  public static final int ucrop_anim_fade_in = 0x7f01007d;

  public static final int ucrop_close = 0x7f01007e;

  public static final int ucrop_item_animation_fall_down = 0x7f01007f;

  public static final int ucrop_layout_animation_fall_down = 0x7f010080;

  public static final int ucrop_loader_circle_path = 0x7f010081;

  /**
   * The final and highest value in the class, 0x7f010082, one above ucrop_loader_circle_path.
   */
  public static final int ucrop_loader_circle_scale = 0x7f010082;
}
