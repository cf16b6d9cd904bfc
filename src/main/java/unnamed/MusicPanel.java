/*
 * Lock screen music widget that shows previous, play or pause, and next buttons over a background,
 * with an artist and track line above them. Images come from the theme directory, with built-in
 * resources as fallback. parse loads the images and registers for ParameterContainer slot 7. Each
 * notification marks the panel dirty, rebuilds the button list and lays it out again. draw
 * rebuilds the list from the AudioManager playback state, so the middle button follows actual
 * playback. A touch sends the action of the button it hits through ScreenActions.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.Log;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Element;

/**
 * 绘制音乐播放状态
 *
 */
public class MusicPanel extends Widget implements Observer
{

	/**
	 * 背景
	 */
	private Drawable background;
	/**
	 * 音乐控制按钮
	 */
	MusicButton prevButton,playButton,nextButton,pauseButton;
	

	/**
	 * 音频控制
	 */
	private AudioManager audioManager;
	
	/**
	 * 是个button的list
	 */
	private ArrayList buttons;
	/**
	 * 手势开始的时候是否准备好
	 */
	private boolean ready;

	/**
	 * The text paint to draw the info string
	 */
	private Paint textPaint = new Paint();
	/**
	 * Marquee state: the offset grows by scrollSpeed on each draw and wraps to 0 once it passes
	 * the visible span.
	 */
	float scrollSpeed = 1;
	float scrollOffset = 0;
	/**
	 * Font line height (bottom minus top) at text size 18, used for the text clip band above the
	 * buttons.
	 */
	private float textHeight;

	public MusicPanel(LockLayerSurface host)
	{
		super(host);
		host.addTouchableItem(this);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextSize(18);
		Paint.FontMetrics metrics =  textPaint.getFontMetrics();
		textHeight = metrics.bottom - metrics.top;

		host2 = host;
	}
	private LockLayerSurface host2;
	/**
	 * Returns null when the theme file does not load. Otherwise the bounds equal the bitmap's
	 * pixel size, which MusicButton reads as its drawable size.
	 */
	private BitmapDrawable loadBitmapDrawable(Context context,String filename)
	{
		BitmapDrawable b = null;
		Bitmap bitmap =  ImageLoader.loadBitmap(LockPaths.getThemeDir(context)+filename);
		
		if(bitmap!=null)
		{
			b = new BitmapDrawable(bitmap);
			b.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		return b;
	}
	/**
	 * Buttons must exist before releaseValues checks them; layout later reads the background
	 * bounds set here.
	 */
	@Override
	public void parse(LockScreenState parser, Element node)
			throws ActionException
	{
		super.parse(parser, node);
		Context context = parser.getContext();
		
		loadBackground(context);
		initButtons(context);
		
		
		releaseValues();
		ParameterContainer.addObserver(7, this);
	}
	
	/**
	 * Three attempts. First the theme bitmap, narrowed to screen width times scaleX when wider.
	 * Then an ImageLoader drawable stretched to that width. Finally the built-in resource at that
	 * width and 97 high.
	 */
	private void loadBackground(Context context) {
		background = loadBitmapDrawable(context, "music_bg.png");
		Log.v("LockMusic", ">>>>> init bg " + ParameterContainer.getDisplayValue("#screen_w")*ParameterContainer.scaleX);
		if(background != null && background.getBounds().right > ParameterContainer.getDisplayValue("#screen_w")*ParameterContainer.scaleX) {
			background.setBounds(0, 0, (int)(ParameterContainer.getDisplayValue("#screen_w")*ParameterContainer.scaleX), background.getBounds().bottom);
		}
		if(background == null)
		{			
			background = ImageLoader.loadDrawable(LockPaths.getThemeDir(context) + "music_bg.png", null);
			if(background != null) {
				background.setBounds(0, 0, (int)(ParameterContainer.getDisplayValue("#screen_w")*ParameterContainer.scaleX), background.getBounds().bottom);
			}
		}
		Resources r = context.getResources();
		if(background == null)
		{
			background = r.getDrawable(R.drawable.music_bg);
			background.setBounds(0, 0, (int)(ParameterContainer.getDisplayValue("#screen_w")*ParameterContainer.scaleX), 97);
		}
	}

	/**
	 * Each missing theme image falls back to a built-in resource sized 96 by 96. The middle slot
	 * starts as pause when slot 7 equals 1, and as play otherwise.
	 */
	private void initButtons(Context context){
		Resources r = context.getResources();
		buttons = new ArrayList();
		
		BitmapDrawable btnPre = loadBitmapDrawable(context,"music_pre.png");
		if(btnPre==null){
			btnPre= (BitmapDrawable) r.getDrawable(R.drawable.music_pre);
			btnPre.setBounds(0, 0, 96, 96);
		}
		
		BitmapDrawable btnPlay = loadBitmapDrawable(context,"music_play.png");
		if(btnPlay==null){
			btnPlay= (BitmapDrawable) r.getDrawable(R.drawable.music_play);
			btnPlay.setBounds(0, 0, 96, 96);
		}
		
		BitmapDrawable btnNext = loadBitmapDrawable(context,"music_next.png");
		if(btnNext==null){
			btnNext= (BitmapDrawable) r.getDrawable(R.drawable.music_next);
			btnNext.setBounds(0, 0, 96, 96);
		}
		
		BitmapDrawable btnPause = loadBitmapDrawable(context,"music_pause.png");
		if(btnPause==null){
			btnPause= (BitmapDrawable) r.getDrawable(R.drawable.music_pause);
			btnPause.setBounds(0, 0, 96, 96);
		}
		
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		prevButton = new MusicButton(this,MusicAction.MUSIC_PRE, btnPre);
		playButton = new MusicButton(this,MusicAction.MUSIC_PLAY, btnPlay);
		nextButton = new MusicButton(this,MusicAction.MUSIC_NEXT, btnNext);
		pauseButton = new MusicButton(this,MusicAction.MUSIC_PAUSE, btnPause);
		
		buttons.add(0, prevButton);
		Log.v("LockMusic", ">>>>>>>>>> music state in initItems: "+ParameterContainer.getValueAt(7));
		if(ParameterContainer.getValueAt(7)==1){
			buttons.add(1, pauseButton);
		}else {
			buttons.add(1, playButton);
		}
		buttons.add(2, nextButton);
	}
	
	/**
	 * Returns null only when both artist and track are null. A null or <unknown> artist becomes a
	 * fixed unknown-artist label. If reading throws, both stay empty and the result is a lone
	 * dash.
	 */
	private String computeValues(){
		String st = "";
		String artist = "";
		String track = "";
		try {
			//获取
			artist = ParameterContainer.getString("music_artist");
			track = ParameterContainer.getString("music_track");
		} catch (ContentException e) {
			e.printStackTrace();
		}
		//设置
		if(artist==null&&track==null){
			st = null;	
		}else {
			if(artist==null||artist.equalsIgnoreCase("<unknown>")){
				artist = "未知艺术家";
			}
			st = artist+"-"+track;
		}
		
		return st;
	}

	

	/**
	 * Size comes from the background bounds. Buttons are placed left to right from the panel's
	 * top-left corner, each starting at the previous right edge; e.g. center 240 and width 480
	 * with 100-wide buttons gives 0, 100 and 200.
	 */
	@Override
	public void layout()
	{
		values[10] = getWidth();
		values[11] = getHeight();
		
		int size = buttons.size();
		float left = values[2]-(values[10])*(0.5f);
		float top = values[3]-(values[11])*(0.5f);
		for (int i = 0; i < size; i++) {
			MusicButton selectedButton =  ((MusicButton)buttons.get(i));
			selectedButton.setPosition(left, top);
			
			left=selectedButton.bounds.right;
		}
		
		values[12] = values[2]-values[10]*(0.5f);
		values[14] = values[3]-values[11]*(0.5f);
		
		values[13] = values[2]+values[10]*(0.5f);
		values[15] = values[3]+values[11]*(0.5f);

		bounds.left = values[12];
		bounds.top = values[14];
		bounds.right = values[13];
		bounds.bottom = values[15];
	}

	/**
	 * 检查是否有button没有获取到drawable
	 */
	private void releaseValues()
	{
		// Sets ready to false when the background is missing or any listed button's drawable is
		// null or recycled; otherwise ready is left unchanged.
		if(background!=null)
		{
			int size = buttons.size();
			boolean validate= true;
			for (int i = 0; i < size; i++) {
				validate=((MusicButton)buttons.get(i)).isDrawableValid();
				if(!validate){
					ready = false;
					return ;
				}
			}
		}else {
			ready = false;
		}
	}

	/**
	 * Width and height are the background's bounds, so both need parse to have loaded a
	 * background.
	 */
	@Override
	protected int getHeight()
	{
		return background.getBounds().bottom;
	}

	@Override
	protected int getWidth()
	{
		return background.getBounds().right;
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Draws nothing while values[26] is 0.
		if(values[26]!=0){
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
			        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			background.draw(canvas);
	
			// w is the center x and mCenter the center y. Touch bounds are placed around mCenter,
			// while drawing places the buttons around half the panel height.
			float h = values[11];
			float w = values[2];
			float mCenter = values[3];
	
			resetButtons();
	
			// Centers the middle button on w with a 5 pixel gap on each side; e.g. w 240 with
			// 100-wide buttons gives left 85, right 190 and left2 295.
			float left = (float) (w - 5 - ((MusicButton) buttons.get(0)).width - 0.5
					* ((MusicButton) buttons.get(1)).width);
	
			float right = left + 5 + ((MusicButton) buttons.get(0)).width;
	
			float left2 = left + 10 + ((MusicButton) buttons.get(0)).width
					+ ((MusicButton) buttons.get(1)).width;
	
			((MusicButton) buttons.get(0)).setPosition(left, mCenter
					- ((MusicButton) buttons.get(0)).height / 2);
			((MusicButton) buttons.get(0)).drawAt(canvas, left, h/2 - ((MusicButton) buttons
			        .get(0)).height / 2);
	
			((MusicButton) buttons.get(1)).setPosition(right, mCenter
					- ((MusicButton) buttons.get(0)).height / 2);
			((MusicButton) buttons.get(1)).drawAt(canvas, right, h/2 - ((MusicButton) buttons
					.get(0)).height / 2);
	
			((MusicButton) buttons.get(2)).setPosition(left2, mCenter
					- ((MusicButton) buttons.get(0)).height / 2);
			((MusicButton) buttons.get(2)).drawAt(canvas, left2, h/2- ((MusicButton) buttons
					.get(0)).height / 2);
	
			if (computeValues() != null) {
				float len = textPaint.measureText(computeValues());
				// The visible text span runs from the first button's left edge to the third
				// button's right edge.
				float showLen = left2 + ((MusicButton) buttons.get(2)).width - left;
				// Clips to a band one text height tall just above the buttons, so scrolled text
				// cannot spill outside it.
				canvas.clipRect(left, h/2 - ((MusicButton) buttons
				        .get(1)).height / 2 - textHeight, left2
				                + ((MusicButton) buttons.get(2)).width, h/2
				                - ((MusicButton) buttons.get(1)).height / 2);
	
				// Text narrower than the span is centered over the middle button. Longer text
				// starts one text size right of left, moves left by scrollSpeed per draw, and
				// restarts after moving the span width.
				if (showLen > len) {
					textPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(computeValues(), right
					        + ((MusicButton) buttons.get(1)).width / 2, h/2
					                - ((MusicButton) buttons.get(1)).height / 2 - 5, textPaint);
				} else {
					textPaint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(computeValues(), left + textPaint.getTextSize()
					        - scrollOffset, h/2 - ((MusicButton) buttons.get(1)).height / 2
					        - 5, textPaint);
					scrollOffset += scrollSpeed;
					if (scrollOffset > showLen) {
						scrollOffset = 0;
					}
				}
			}
		}
	}
	
	
	/**
	 * Fires the action of the first listed button whose touch bounds contain the point; play and
	 * pause both call playPauseMusic.
	 */
	@Override
	public void onMove(float x,float y) {
		MusicButton currentButton = null;
		
		int size = buttons.size();
		for (int i = 0; i < size; i++) {
			if(((MusicButton)buttons.get(i)).contains(x, y)){
				currentButton = (MusicButton)buttons.get(i);
				break;
			}
		}
		
		if(currentButton!=null){
			MusicAction type = currentButton.type;
			Log.v("LockMusic", ">>>>>>>>>>>>>onClick type : "+type);
			switch (type) {
			case MUSIC_PRE:
				ScreenActions.playPreviousMusic();
				break;
			case MUSIC_PLAY:
			case MUSIC_PAUSE:
				ScreenActions.playPauseMusic();
				break;
			case MUSIC_NEXT:
				ScreenActions.playNextMusic();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Rebuilds the list in the order previous, middle, next; the middle is pause while
	 * AudioManager reports music active, else play. draw reads exactly three entries.
	 */
	private void resetButtons(){
		buttons.clear();
		Log.v("LockMusic", ">>>>>>>>>> music state in resetItems: "+ParameterContainer.getValueAt(7));
		Log.v("LockMusic", ">>>>>> music state audiomanager : "+audioManager.isMusicActive());
		buttons.add(0, prevButton);
		if(audioManager.isMusicActive()){
			buttons.add(1, pauseButton);
		}else {
			buttons.add(1, playButton);
		}
		buttons.add(2, nextButton);
	}
	
	@Override
    public void refresh() {
        
	}

	/**
	 * Runs on each notification for slot 7 registered in parse. It marks the panel dirty, rebuilds
	 * the buttons and lays them out again.
	 */
	@Override
	public void update(Observable observable, Object data) {
		dirty = true;
		LockScreenActivity.releaseWait();
		resetButtons();
		layout();
	}

}
