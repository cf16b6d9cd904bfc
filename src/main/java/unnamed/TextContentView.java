/*
 * Floating window that shows one line of text. Its wording, size, colour and shadow are read from
 * FloatViewSettings. The constructor inflates the layout, applies the settings, passes the layout
 * to FloatWindow and registers the window with the manager, in that order, so the content is
 * complete before the manager sees it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

/**
 * 文本信息浮动窗口
 */
public class TextContentView extends FloatWindow {
	private LinearLayout contentView;
	private Context context;
	
	// 文本内容控件
	private TextView moodText;
	
	/**
	 * 类的实例化
	 * @param context
	 * @param floatViewManager
	 */
	public TextContentView(Context context, FloatViewManager floatViewManager) {
		// The "text" key is passed to FloatWindow and is also the settings key read for the
		// message.
		super(context, "text", floatViewManager);
		// Kept for the settings reads in applyMode, which runs during construction.
		this.context = context;
		// 加载浮动窗口布局
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent; FloatWindow receives it through addContentView.
		contentView = (LinearLayout) inflater.inflate(R.layout.float_text_content_view, null);
		
		// 设置控件默认图标
		setIconResource(R.drawable.icon_textview);
		
		// 应用配置
		applyMode();
		
		// 设置浮动窗口内容
		super.addContentView(contentView);
		
		// 将类加入浮动窗口管理器
		floatViewManager.registerView(this);
	}
	
	/**
	 * 应用配置
	 */
	private void applyMode() {
		// 获取控件
		moodText = (TextView)contentView.findViewById(R.id.text_mood);
		
		// 设置文本信息
		String moodString = FloatViewSettings.getContent(context, "text", "Happy Day");
		// A saved value that is blank or only whitespace falls back to the same default as a
		// missing one.
		if (moodString.trim().equals("")) {
			moodString = "Happy Day";
		}
		moodText.setText(moodString);
		
		// 设置文本大小
		int moodTextSize = FloatViewSettings.getIntValue(context, "text_view_text_size", 16);
		// setTextSize with a plain number uses scaled pixels, so the default is 16sp.
		moodText.setTextSize(moodTextSize);
		
		// 设置文本颜色
		int moodTextColor = FloatViewSettings.getIntValue(context, "text_view_text_color", 0xffffffff);
		// Colour is an ARGB int; the default 0xffffffff is opaque white.
		moodText.setTextColor(moodTextColor);
		
		// 设置文本阴影
		int moodTextShadow = FloatViewSettings.getIntValue(context, "text_view_text_shadow", 2);
		// The stored shadow value, 2 by default, is interpreted by applyShadow.
		FloatViewSettings.applyShadow(moodText, moodTextShadow);
	}
	
	/**
	 * All four lifecycle hooks are empty, so showing, expanding, hiding and releasing add nothing
	 * beyond FloatWindow's own handling.
	 */
	@Override
	public void onShowIcon() {
	}
	
	@Override
	public void onShowExpanded() {
	}
	
	@Override
	public void onHide() {
	}
	
	@Override
	public void onRelease() {
	}
}
