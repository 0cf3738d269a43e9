package io.github.jalneria.televipx.features.privacy;

import logging.Logger;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.backup.FeatureSettings;

import app.compat.AppCompatHelper;

import app.hook.ReflectHelper;

import app.televip.util.TelevipUtils;

import app.ui.toggle.TelegramReflector;

import com.google.android.material.datepicker.KindClickListener;

import io.github.jalneria.televipx.features.ghostMode.GhostModeExceptions;

import lookup.ClassFinder;

import drawable.BadgeDrawable;

import listener.PolicyResetListener;
import listener.PolicySaveListener;

import locale.LocaleStrings;

public abstract class PerChatPrivacyDialog {

	public static void showChatPrivacyDialog(final Activity activity, final long selfId, final long dialogId, final Runnable onSave) {
		if (activity == null || dialogId == 0) {
			return;
		}

		try {
			final PerChatPrivacyManager.ChatPrivacyProfile profile = PerChatPrivacyManager.getProfile(selfId, dialogId);

			final Class<?> builderClass = ClassFinder.findClass("org.telegram.ui.ActionBar.AlertDialog$Builder");
			final Object builder = ReflectHelper.newInstance(builderClass, activity);
			ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setTitle"), new Object[] { "Chat Privacy Profile" });

			// Build custom view with RadioGroups for two policies
			final LinearLayout container = new LinearLayout(activity);
			container.setOrientation(LinearLayout.VERTICAL);
			int pad = AppCompatHelper.dpToPx(20.0F);
			int padV = AppCompatHelper.dpToPx(12.0F);
			container.setPadding(pad, padV, pad, padV);

			// Dialog ID info
			TextView infoTv = new TextView(activity);
			infoTv.setText("Dialog ID: " + dialogId);
			infoTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			infoTv.setTextColor(TelevipUtils.getSecondaryTextColor());
			container.addView(infoTv);

			// === PRIMARY POLICY: Ghost Mode ===
			container.addView(createSectionHeader(activity, "Ghost Mode (Seen / Typing)"));

			final RadioGroup primaryGroup = new RadioGroup(activity);
			primaryGroup.setOrientation(RadioGroup.VERTICAL);
			RadioButton ghostInherit = createPolicyButton(100, activity, "Inherit global setting");
			RadioButton ghostForceOn = createPolicyButton(101, activity, "Force Ghost ON for this chat");
			RadioButton ghostForceOff = createPolicyButton(102, activity, "Exempt this chat (Ghost OFF)");
			primaryGroup.addView(ghostInherit);
			primaryGroup.addView(ghostForceOn);
			primaryGroup.addView(ghostForceOff);
			// Check the saved policy, INHERIT by default
			int primaryCheck = 100;
			if (profile.primaryPolicy == PerChatPrivacyManager.Policy.FORCE_ON) {
				primaryCheck = 101;
			} else if (profile.primaryPolicy == PerChatPrivacyManager.Policy.FORCE_OFF) {
				primaryCheck = 102;
			}
			primaryGroup.check(primaryCheck);
			container.addView(primaryGroup);

			// === SECONDARY POLICY: Anti-Delete ===
			container.addView(createSectionHeader(activity, "Anti-Delete (Show Deleted Messages)"));

			final RadioGroup secondaryGroup = new RadioGroup(activity);
			secondaryGroup.setOrientation(RadioGroup.VERTICAL);
			RadioButton secInherit = createPolicyButton(200, activity, "Inherit global setting");
			RadioButton secForceOn = createPolicyButton(201, activity, "Always keep deleted messages");
			RadioButton secForceOff = createPolicyButton(202, activity, "Disable Anti-Delete here");
			secondaryGroup.addView(secInherit);
			secondaryGroup.addView(secForceOn);
			secondaryGroup.addView(secForceOff);
			// Check the saved policy, INHERIT by default
			int secondaryCheck = 200;
			if (profile.secondaryPolicy == PerChatPrivacyManager.Policy.FORCE_ON) {
				secondaryCheck = 201;
			} else if (profile.secondaryPolicy == PerChatPrivacyManager.Policy.FORCE_OFF) {
				secondaryCheck = 202;
			}
			secondaryGroup.check(secondaryCheck);
			container.addView(secondaryGroup);

			// === TERTIARY SETTING: Secret / TTL media auto-save ===
			container.addView(createSectionHeader(activity, "Secret / TTL Media"));

			final android.widget.CheckBox silentCheck = new android.widget.CheckBox(activity);
			silentCheck.setText("Auto-Save incoming Secret/TTL media");
			silentCheck.setTextColor(TelevipUtils.getPrimaryTextColor());
			silentCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			silentCheck.setChecked(profile.silent);
			container.addView(silentCheck);

			final android.widget.ScrollView scrollView = new android.widget.ScrollView(activity);
			scrollView.addView(container);
			ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setView"), new Object[] { scrollView });

			// Save button
			Object onSaveClick = TelegramReflector.createOnButtonClickListener(new PolicySaveListener(primaryGroup, secondaryGroup, silentCheck, selfId, dialogId, onSave, activity));
			ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setPositiveButton"), new Object[] { LocaleStrings.get("Done"), onSaveClick });

			// Reset button (neutral)
			Object onResetClick = TelegramReflector.createOnButtonClickListener(new PolicyResetListener(selfId, dialogId, onSave, activity));
			ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setNeutralButton"), new Object[] { "Reset", onResetClick });

			// Cancel button (no-op)
			ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setNegativeButton"), new Object[] { LocaleStrings.get("Cancel"), null });

			ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "show"), new Object[] {  });
		} catch (Throwable t) {
			Logger.log(t);
		}
	}

	public static RadioButton createPolicyButton(int id, Context ctx, String text) {
		RadioButton rb = new RadioButton(ctx);
		rb.setId(id);
		rb.setText(text);
		rb.setTextColor(TelevipUtils.getPrimaryTextColor());
		rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		return rb;
	}

	public static TextView createSectionHeader(Context ctx, String text) {
		TextView tv = new TextView(ctx);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setTextColor(TelevipUtils.getAccentColor());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = AppCompatHelper.dpToPx(12.0F);
		lp.bottomMargin = AppCompatHelper.dpToPx(4.0F);
		tv.setLayoutParams(lp);
		return tv;
	}

	public static void addGhostModeBadge(TelegramReflector reflector) {
		try {
			TelegramReflector r = new TelegramReflector();
			r.target = reflector.target;
			
			ViewGroup menuContainer = r.findActionBar();
			final long dialogId = reflector.getDialogId();
			if (menuContainer == null) return;
			if (dialogId == 0) return;

			long selfId = PerChatPrivacyManager.currentUserId();
			boolean isGhostModeGlobal = FeatureSettings.isEnabled();
			boolean isExempt = GhostModeExceptions.isExcepted(dialogId);
			PerChatPrivacyManager.ChatPrivacyProfile profile = PerChatPrivacyManager.getProfile(selfId, dialogId);
			
			boolean active = profile.primaryPolicy == PerChatPrivacyManager.Policy.FORCE_ON ||
					 (profile.primaryPolicy != PerChatPrivacyManager.Policy.FORCE_OFF && isGhostModeGlobal && !isExempt);

			ImageView badge = (ImageView) menuContainer.findViewWithTag("televip_ghost_badge");
			if (badge == null) {
				Context ctx = menuContainer.getContext();
				badge = new ImageView(ctx);
				badge.setTag("televip_ghost_badge");
				Drawable d = new BadgeDrawable();
				d.setColorFilter(TelevipUtils.getAccentColor(), PorterDuff.Mode.SRC_IN);
				badge.setImageDrawable(d);
				badge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				int pad = AppCompatHelper.dpToPx(4.0F);
				badge.setPadding(pad, pad, pad, pad);
				badge.setContentDescription("TeleVip Ghost Mode Active");
				int size = AppCompatHelper.dpToPx(28.0F);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
				lp.setMarginEnd(AppCompatHelper.dpToPx(50.0F)); 
				
				badge.setOnClickListener(new KindClickListener(8, reflector));

				menuContainer.addView(badge, lp);
			}
			
			badge.setVisibility(active ? View.VISIBLE : View.GONE);
		} catch (Throwable t) {
		}
	}
}
