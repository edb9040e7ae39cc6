/*
 * Adds preset font loaders to the number drawer. Each loader builds a ten-slot array, fills slot k
 * with the clip bitmap named by a font prefix and the digit k, and hands the array to SetBitmaps.
 * The clips are looked up by name through the ms_bitmap_mgr field that this class inherits.
 * Loading a font replaces only the digit images; spacing and offsets keep their old values until
 * CalcOffsetGab is called again. Some loaders use the same keys and so produce identical digits.
 */
package app.melon.icompass.ui.core;

import app.melon.icompass.bitmapmgr.BitmapMgrCore;

public class NumberDrawer_n extends NumberDrawer {

	// ---------------------------------- ＲＲ用
		public void set_r_font() {

			// The array index equals the digit the clip shows, because draw indexes m_bitmaps by
			// digit value.
			BitmapMgrCore.ClipTexture [] _bitmaps = new BitmapMgrCore.ClipTexture [] {
					null, null, null, null, null, null, null, null, null, null,
				};

			
			// Keys r_n_0 to r_n_9 make up this font.
			_bitmaps[0] = ms_bitmap_mgr.get_clip_bitmap( "r_n_0" );
			_bitmaps[1] = ms_bitmap_mgr.get_clip_bitmap( "r_n_1" );
			_bitmaps[2] = ms_bitmap_mgr.get_clip_bitmap( "r_n_2" );
			_bitmaps[3] = ms_bitmap_mgr.get_clip_bitmap( "r_n_3" );
			_bitmaps[4] = ms_bitmap_mgr.get_clip_bitmap( "r_n_4" );
			_bitmaps[5] = ms_bitmap_mgr.get_clip_bitmap( "r_n_5" );
			_bitmaps[6] = ms_bitmap_mgr.get_clip_bitmap( "r_n_6" );
			_bitmaps[7] = ms_bitmap_mgr.get_clip_bitmap( "r_n_7" );
			_bitmaps[8] = ms_bitmap_mgr.get_clip_bitmap( "r_n_8" );
			_bitmaps[9] = ms_bitmap_mgr.get_clip_bitmap( "r_n_9" );
			
			// Copies all ten slots into the drawer; call CalcOffsetGab afterwards if these images
			// differ in size from the previous font's.
			SetBitmaps( _bitmaps );
	}
	
	// ---------------------------------- fＲ用
	public void set_fr_font() {

		// Same layout as the other loaders, with one slot per digit.
		BitmapMgrCore.ClipTexture [] _bitmaps = new BitmapMgrCore.ClipTexture [] {
				null, null, null, null, null, null, null, null, null, null,
			};

		
		// Uses the same r_n_ keys as set_r_font, so both loaders give the same digit images.
		_bitmaps[0] = ms_bitmap_mgr.get_clip_bitmap( "r_n_0" );
		_bitmaps[1] = ms_bitmap_mgr.get_clip_bitmap( "r_n_1" );
		_bitmaps[2] = ms_bitmap_mgr.get_clip_bitmap( "r_n_2" );
		_bitmaps[3] = ms_bitmap_mgr.get_clip_bitmap( "r_n_3" );
		_bitmaps[4] = ms_bitmap_mgr.get_clip_bitmap( "r_n_4" );
		_bitmaps[5] = ms_bitmap_mgr.get_clip_bitmap( "r_n_5" );
		_bitmaps[6] = ms_bitmap_mgr.get_clip_bitmap( "r_n_6" );
		_bitmaps[7] = ms_bitmap_mgr.get_clip_bitmap( "r_n_7" );
		_bitmaps[8] = ms_bitmap_mgr.get_clip_bitmap( "r_n_8" );
		_bitmaps[9] = ms_bitmap_mgr.get_clip_bitmap( "r_n_9" );
		
		// Replaces the drawer's digit images only; the prefix and unit images stay as they were.
		SetBitmaps( _bitmaps );
	}
	
	// ---------------------------------- ＪＲ用
	public void set_jr_font() {

		BitmapMgrCore.ClipTexture [] _bitmaps = new BitmapMgrCore.ClipTexture [] {
				null, null, null, null, null, null, null, null, null, null,
			};

		
		// The jr_n_ keys, with digit k stored in slot k.
		_bitmaps[0] = ms_bitmap_mgr.get_clip_bitmap( "jr_n_0" );
		_bitmaps[1] = ms_bitmap_mgr.get_clip_bitmap( "jr_n_1" );
		_bitmaps[2] = ms_bitmap_mgr.get_clip_bitmap( "jr_n_2" );
		_bitmaps[3] = ms_bitmap_mgr.get_clip_bitmap( "jr_n_3" );
		_bitmaps[4] = ms_bitmap_mgr.get_clip_bitmap( "jr_n_4" );
		_bitmaps[5] = ms_bitmap_mgr.get_clip_bitmap( "jr_n_5" );
		_bitmaps[6] = ms_bitmap_mgr.get_clip_bitmap( "jr_n_6" );
		_bitmaps[7] = ms_bitmap_mgr.get_clip_bitmap( "jr_n_7" );
		_bitmaps[8] = ms_bitmap_mgr.get_clip_bitmap( "jr_n_8" );
		_bitmaps[9] = ms_bitmap_mgr.get_clip_bitmap( "jr_n_9" );
		
		// SetBitmaps copies all ten entries, so every slot must be filled first.
		SetBitmaps( _bitmaps );
	}
	
	// ---------------------------------- ＩＲ用
	public void set_ir_font() {

		BitmapMgrCore.ClipTexture [] _bitmaps = new BitmapMgrCore.ClipTexture [] {
				null, null, null, null, null, null, null, null, null, null,
			};

		
		// The ir_n_ keys; set_er_font loads these same clips.
		_bitmaps[0] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_0" );
		_bitmaps[1] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_1" );
		_bitmaps[2] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_2" );
		_bitmaps[3] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_3" );
		_bitmaps[4] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_4" );
		_bitmaps[5] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_5" );
		_bitmaps[6] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_6" );
		_bitmaps[7] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_7" );
		_bitmaps[8] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_8" );
		_bitmaps[9] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_9" );
		
		// Spacing still comes from the previous digit 0 until CalcOffsetGab runs.
		SetBitmaps( _bitmaps );
	}
	
	// ---------------------------------- ＨＲ用
	public void set_hr_font() {

		BitmapMgrCore.ClipTexture [] _bitmaps = new BitmapMgrCore.ClipTexture [] {
				null, null, null, null, null, null, null, null, null, null,
			};

		
		// The hr_n_ keys, one per digit slot.
		_bitmaps[0] = ms_bitmap_mgr.get_clip_bitmap( "hr_n_0" );
		_bitmaps[1] = ms_bitmap_mgr.get_clip_bitmap( "hr_n_1" );
		_bitmaps[2] = ms_bitmap_mgr.get_clip_bitmap( "hr_n_2" );
		_bitmaps[3] = ms_bitmap_mgr.get_clip_bitmap( "hr_n_3" );
		_bitmaps[4] = ms_bitmap_mgr.get_clip_bitmap( "hr_n_4" );
		_bitmaps[5] = ms_bitmap_mgr.get_clip_bitmap( "hr_n_5" );
		_bitmaps[6] = ms_bitmap_mgr.get_clip_bitmap( "hr_n_6" );
		_bitmaps[7] = ms_bitmap_mgr.get_clip_bitmap( "hr_n_7" );
		_bitmaps[8] = ms_bitmap_mgr.get_clip_bitmap( "hr_n_8" );
		_bitmaps[9] = ms_bitmap_mgr.get_clip_bitmap( "hr_n_9" );
		
		// Hands the filled array to the drawer, replacing its ten digit images.
		SetBitmaps( _bitmaps );
	}
	
		/**
		 * ＤＲ用数字のフォントを設定します。
		 */
		public void set_dr_font() {

			BitmapMgrCore.ClipTexture [] _bitmaps = new BitmapMgrCore.ClipTexture [] {
					null, null, null, null, null, null, null, null, null, null,
				};

			
			// The dr_n_ keys, looked up through the inherited manager.
			_bitmaps[0] = ms_bitmap_mgr.get_clip_bitmap( "dr_n_0" );
			_bitmaps[1] = ms_bitmap_mgr.get_clip_bitmap( "dr_n_1" );
			_bitmaps[2] = ms_bitmap_mgr.get_clip_bitmap( "dr_n_2" );
			_bitmaps[3] = ms_bitmap_mgr.get_clip_bitmap( "dr_n_3" );
			_bitmaps[4] = ms_bitmap_mgr.get_clip_bitmap( "dr_n_4" );
			_bitmaps[5] = ms_bitmap_mgr.get_clip_bitmap( "dr_n_5" );
			_bitmaps[6] = ms_bitmap_mgr.get_clip_bitmap( "dr_n_6" );
			_bitmaps[7] = ms_bitmap_mgr.get_clip_bitmap( "dr_n_7" );
			_bitmaps[8] = ms_bitmap_mgr.get_clip_bitmap( "dr_n_8" );
			_bitmaps[9] = ms_bitmap_mgr.get_clip_bitmap( "dr_n_9" );
			
			SetBitmaps( _bitmaps );
		}
		
		/**
		 * Loads the ir_n_ clips, so afterwards the drawer shows exactly what set_ir_font would
		 * show.
		 */
		public void set_er_font() {

			BitmapMgrCore.ClipTexture [] _bitmaps = new BitmapMgrCore.ClipTexture [] {
					null, null, null, null, null, null, null, null, null, null,
				};

			
			_bitmaps[0] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_0" );
			_bitmaps[1] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_1" );
			_bitmaps[2] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_2" );
			_bitmaps[3] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_3" );
			_bitmaps[4] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_4" );
			_bitmaps[5] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_5" );
			_bitmaps[6] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_6" );
			_bitmaps[7] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_7" );
			_bitmaps[8] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_8" );
			_bitmaps[9] = ms_bitmap_mgr.get_clip_bitmap( "ir_n_9" );
			
			// Replaces the digit images in the same way as the other loaders.
			SetBitmaps( _bitmaps );
		}
		
}
