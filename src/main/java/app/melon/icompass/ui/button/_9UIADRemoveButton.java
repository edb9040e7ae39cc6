/*
 * Shows a purchase button for removing ads, drawn only while the remove-ads item is not yet
 * bought, and opens the purchase flow when clicked. The constructor and refresh_display both run
 * decide_show and then read_bitmap, so the shown/hidden flag is settled before any icon is loaded.
 * update eases m_scale up while the button is pressed and back down after release, and draw turns
 * that scale into the sizes of the ring and icon. When the button is hidden, HitTest, draw, update
 * and read_bitmap all return early.
 */
package app.melon.icompass.ui.button;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.ui.core.UIButton;
import app.melon.icompass.ui.core.UIView;

public class _9UIADRemoveButton extends UIButton {
	
	    /**
	     * Press-animation limits: m_scale stays between ms_min_scale and ms_max_scale, grows at
	     * ms_max_scale_speed per second while pressed and shrinks at ms_scale_speed per second
	     * after release.
	     */
	    final static float ms_min_scale = 0.68f; 
		final static float ms_max_scale = 0.92f;
		final static float ms_max_scale_speed = 20.0f;
		final static float ms_scale_speed = 3.0f;
		final float m_button_scale = 1.0f;
		/**
		 * Height of a reference button that sits at y 772; the constructor uses it to keep this
		 * button's vertical center on that button's center.
		 */
		final static float prev_size_y = 110.0f;
	    boolean m_show_AD_remove_button = true;
	    /**
	     * Written only by update and read by draw; it starts at the resting size.
	     */
	    float m_scale = ms_min_scale;
	    int m_button_color = 0xffffffff;
	    BitmapMgrCore.ClipTexture m_icon_bitmap;
	    //构造函数
	    public _9UIADRemoveButton()
	    {
	    	float size_x = 117.0f * 1.0f;
	    	float size_y = 100.0f * 1.0f;
	    	m_size.Set(size_x, size_y);
	    	//计算渲染尺寸
	    	float x = 575.0f, y = 772.0f - (size_y - prev_size_y) * 0.5f;
	    	m_pos.Set(x ,y);
	    	
	    	// decide_show has to run first, because read_bitmap loads nothing while the flag is
	    	// false; a button built after purchase keeps null bitmaps, which draw never reaches.
	    	decide_show();
	    	read_bitmap();
	    }
	    
	    
	    public UIView HitTest(float x, float y)
	    {
	    	// Returns null instead of delegating to the base class, so a hidden button never
	    	// counts as hit and cannot be clicked.
	    	if(m_show_AD_remove_button)
	    	return super.HitTest(x,y);
	    	else
	    		return null;
	    }
		
		public void OnClicked()
		{
			ms_gameApp.PlayAndroidClickSound();
			ms_gameApp.purchase_remove_ads_item();        //弹出购买窗口
		}
	   
	    
	    // 判断是否显示广告移除按钮
	    void decide_show()
	    { 
	    	m_show_AD_remove_button = !ms_gameApp.get_remove_ads_item_purchased();
	        
	    }
		
	    
	    public void draw(GameRenderer gr)
	    {
	    	if(!m_show_AD_remove_button)
	    	return ;
	    	
	    	// Maps m_scale from 0.68..0.92 onto 1.0..1.24, so the ring is drawn at natural size at
	    	// rest and grows by up to 24% while pressed.
	    	float draw_scale = m_scale - ms_min_scale + 1.0f;
	    	int click_color = 0xff11cccc;
	    	// When pressed, the tinted ring is drawn first and the icon on top of it; in both
	    	// cases the icon is drawn at m_scale * 1.15, which is about 0.78 at rest and about
	    	// 1.06 at full press.
	    	if(m_pressed)
	    	{
	    	drawBitmapColor(gr, this.m_click_bitmap, m_pos.x + m_size.x*0.5f, m_pos.y + m_size.y*0.5f, draw_scale, draw_scale, 0.0f, click_color );
	        drawBitmapColor(gr, this.m_icon_bitmap, m_pos.x + m_size.x*0.5f, m_pos.y + m_size.y*0.5f,  m_scale*1.15f, m_scale*1.15f, 0.0f, m_button_color );
	    	}
	    	else
	    	drawBitmapColor(gr, this.m_icon_bitmap, m_pos.x + m_size.x*0.5f, m_pos.y + m_size.y*0.5f, m_scale*1.15f, m_scale*1.15f, 0.0f, m_button_color );
	    }
	    
	    void read_bitmap()
	    {
	    	if(m_show_AD_remove_button==false)
	    		return ;
	    	
	    	// French uses the same "r_" assets as English, and Spanish uses the "ir_" assets as
	    	// Italian.
	    	int language_mode = GameApp.get_language_text_mode();
	    	
	    	switch(language_mode)
	    	{
	    	case GameApp.ENG_TEXT_MODE:
	    		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_ad_remove_icon");
	    		m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
	        	m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
	    		break;
	    		
	    	case GameApp.HAN_TEXT_MODE:
	    		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_ad_remove_icon");
	    		m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
	        	m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("hr_round_100");
	    		break;
	    		
	    	case GameApp.JPN_TEXT_MODE:
	    		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_ad_remove_icon");
	    		m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100");
	        	m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("jr_round_100");
	    		break;
	    		
	    	case GameApp.DEU_TEXT_MODE:
	    		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_ad_remove_icon");
	    		m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100");
	        	m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("dr_round_100");
	    		break;
	    		
	    	case GameApp.FRA_TEXT_MODE:
	    		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_ad_remove_icon");
	    		m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
	        	m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("r_round_100");
	    		break;
	    		
	    	case GameApp.ITA_TEXT_MODE:
	    		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_ad_remove_icon");
	    		m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
	        	m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
	    		break;
	    		
	    	case GameApp.ESP_TEXT_MODE:
	    		m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_ad_remove_icon");
	    		m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
	        	m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("ir_round_100");
	    		break;
	    		
	    	// An unknown mode keeps the previous bitmaps, which are null if none were loaded
	    	// before.
	    	default:
	    	
	    	}
	    }
	    
	    /**
	     * Re-checks the purchase state and reloads the icons for the current language; a purchase
	     * hides the button, and a language switch picks up new art.
	     */
	    public void refresh_display()
	    {
	    	decide_show();
	    	read_bitmap();    	
	    }
	    
	    public boolean update(float dt)
	    {
	    	if(m_show_AD_remove_button==false)
	    	{
	    		// Always returns false, whether the button is shown or hidden.
	    		return false;
	    	}
	    	if(this.m_pressed)
	    	{    		
	    		if(m_scale<ms_max_scale)
	    		{
	    			// Growing from 0.68 to 0.92 at 20 per second takes about 0.012 s, while
	    			// shrinking back at 3 per second takes about 0.08 s, so a press looks nearly
	    			// instant and the release eases out.
	    			m_scale +=  dt*ms_max_scale_speed;
	    			if(m_scale>=ms_max_scale)
	    				m_scale = ms_max_scale;
	    		}
	    	}
	    	else
	    	{    
	    		if(m_scale>ms_min_scale)
	    		{
	    			m_scale -=  dt * ms_scale_speed;
	    			if(m_scale<=ms_min_scale)
	    				m_scale = ms_min_scale;
	    		}
	    	}
	    	return false;
	    }

	    
}
