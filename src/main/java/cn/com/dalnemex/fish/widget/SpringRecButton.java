/*
 * Row of equal text buttons over a sliding image indicator. setBtTitleText builds one Button per
 * title in a horizontal LinearLayout and places the indicator under the selected one.
 * setSelectButton swaps the text colors and animates the indicator toward the new button, and
 * ButtonAnimationListener receives both buttons and the new index. The indicator is added before
 * the button container, so it draws beneath the transparent buttons. Each button's clicks go to a
 * SpringRecClickListener that carries its index.
 */
package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.LinkedList;

public class SpringRecButton extends FrameLayout {

	private static final int DEFAULT_ANIM_TIME = 200;
	private int normalColor = Color.parseColor("#A3D8DA");
	private int selectedColor = Color.parseColor("#299CA2");

	private String[] titles;

	int selectedIndex;

	private int backgroundRes;

	private int buttonWidth = 0;
	private int totalWidth = 0;

	OnRecButtonClickListener listener;

	private FrameLayout.LayoutParams layoutParams;
	private LinearLayout container;

	private LinkedList<Button> buttons;
	ImageView indicator;

	private int animTime;

	public SpringRecButton(Context context) {
		this(context, null);
	}

	public SpringRecButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SpringRecButton(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);
		init();
	}

	private void init() {
		backgroundRes = 0;
		animTime = DEFAULT_ANIM_TIME;
		float dimension = 145;
		// The total width is fixed at 145dp converted to pixels. Every button and the indicator
		// take an equal share of it, not of the view's measured width.
		totalWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, getResources().getDisplayMetrics());
		
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		container = new LinearLayout(getContext());
		container.setLayoutParams(layoutParams);
		container.setOrientation(LinearLayout.HORIZONTAL);
		indicator = new ImageView(getContext());
		indicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		addView(indicator);
		addView(container);
	}

	public void setBtTitleText(String[] titles) {
		this.titles = titles;
		if (this.titles != null) {
			// This is an integer split. At 2 px per dp the total is 290, so three titles get 96 px
			// each and 2 px are left over. An empty array throws ArithmeticException here.
			buttonWidth = totalWidth / titles.length;
			selectedIndex = 0;
			createButtons();
			// setBackground must be called before this for the indicator to get an image; a
			// resource id of 0 leaves it empty.
			if (backgroundRes > 0) {
				indicator.setImageResource(backgroundRes);
			}
			setRecPosition(buttons.get(selectedIndex));
		}
	}

	private void createButtons() {
		buttons = new LinkedList<Button>();
		for (int i = 0; i < titles.length; i++) {
			Button button = new Button(getContext());
			button.setText(titles[i]);
			button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, 1.0f));
			button.setGravity(Gravity.CENTER);
			button.setBackgroundColor(0x00000000);
			if (selectedIndex == i) {
				button.setTextColor(selectedColor);
			} else {
				button.setTextColor(normalColor);
			}
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			button.setOnClickListener(new SpringRecClickListener(this, i));
			buttons.add(button);
			container.addView(button);
		}
	}

	public void setSelectButton(int mtlo) {
		if (mtlo != selectedIndex) {
			Button selected = buttons.get(selectedIndex);
			Button select = buttons.get(mtlo);
			select.setTextColor(selectedColor);
			selected.setTextColor(normalColor);

			// The horizontal movement is the distance between the two buttons' x positions, so it
			// depends on the buttons having been laid out. selectedIndex is not changed in this
			// method.
			TranslateAnimation anim = new TranslateAnimation(0, select.getX()
					- selected.getX(), selected.getY(), select.getY());
			anim.setDuration(animTime);
			anim.setAnimationListener(new ButtonAnimationListener(this,
					selected, mtlo, select));
			indicator.clearAnimation();
			indicator.setAnimation(anim);
		}
	}

	final void setRecPosition(View button) {

		FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams(
				buttonWidth, LayoutParams.MATCH_PARENT);
		// The left margin puts the indicator over the selected slot; with 96 px buttons and index
		// 2 it starts at 192 px. The button argument is not used.
		margin.setMargins(buttonWidth * selectedIndex, 0, buttonWidth
				* (selectedIndex + 1), 0);
		indicator.setLayoutParams(margin);
	}

	final void setAllEnabled(boolean enabled) {
		// This needs setBtTitleText to have run first, because buttons is null until then.
		for (Button button : buttons) {
			button.setEnabled(enabled);
		}
	}

	public void setBackground(int resId) {
		this.backgroundRes = resId;
	}

	public void setAnimTime(int animTime) {
		this.animTime = animTime;
	}

	public LinkedList<Button> getBtList() {
		return buttons;
	}

	public interface OnRecButtonClickListener {
		public void onButtonClick(int buttonNum);
	}

	public void setOnClickRectButton(OnRecButtonClickListener listener) {
		this.listener = listener;
	}
}
