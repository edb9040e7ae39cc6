/*
 * Draws an integer as a row of digit bitmaps, with optional zero padding, a leading prefix image
 * and a trailing unit image, aligned left, centred or right about a point. Setters supply the
 * digit textures, position, scale, spacing and alignment. SetNumber or SetPointRightNumber turns a
 * value into the digit string that draw walks character by character. Each character, padding
 * zero, prefix and unit gets one slot of m_gab * m_scale width, and every image goes through
 * draw_bitmap, which picks the tint from the draw type. CalcOffsetGab should run after the digit
 * textures are set, because spacing and offsets come from digit 0's size.
 */
package app.melon.icompass.ui.core;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;

import lib.melon.util.Point2;
import lib.melon.util.string_util;

public class NumberDrawer extends UIView
{

	/**
	 * Ten digit images indexed by digit value; index 0 also supplies the padding zeros and is the
	 * size reference for CalcOffsetGab and the top alignment.
	 */
	BitmapMgrCore.ClipTexture [] m_bitmaps = new BitmapMgrCore.ClipTexture [] {
		null, null, null, null, null, null, null, null, null, null,
	};
	
	/**
	 * Optional image drawn in the slot after the last digit; when it is set, the centre and right
	 * alignments reserve a slot for it.
	 */
	BitmapMgrCore.ClipTexture m_unit_bitmap = null;
	/**
	 * Optional image drawn in slot 0, before any padding zeros; when set, it adds one to the
	 * leading slot count in draw.
	 */
	BitmapMgrCore.ClipTexture m_prefix_bitmap = null;
	
	/**
	 * Text that draw renders; it may carry leading zeros from SetPointRightNumber, and characters
	 * other than 0 to 9 keep their slot but draw nothing.
	 */
	String m_numberString = new String();
	long m_number;
	
	Point2 m_pos = new Point2();

	/**
	 * Horizontal advance per slot in unscaled pixels; CalcOffsetGab replaces it with digit 0's
	 * width.
	 */
	int m_gab = 33;
	/**
	 * Half a digit width after CalcOffsetGab; the left alignment adds it once, while centre and
	 * right multiply it by a slot-count factor.
	 */
	float m_offset_x = 0.0f;
	float m_offset_y = 0.0f;
	float m_scale = 1.0f;
	/**
	 * Minimum number of digit slots; draw fills any shortfall with zero images without changing
	 * m_numberString.
	 */
	int m_min_number_len = 1;
	/**
	 * Read only in the normal draw type, where a value below 255 becomes the top byte of a white
	 * tint.
	 */
	int m_alpha = 255;
	/**
	 * ARGB tint, used only after set_draw_color switches to the colour draw type.
	 */
	int m_color = 0xffffffff;
	
	/**
	 * Derives spacing from digit 0: for a 20-pixel-wide image, m_gab becomes 20 and m_offset_x
	 * becomes 10. It does nothing until digit 0 is set. It ends by reapplying the vertical
	 * alignment, because resetting m_offset_y to zero would otherwise drop a top alignment's
	 * offset.
	 */
	public void CalcOffsetGab() {
		BitmapMgrCore.ClipTexture _bitmap = m_bitmaps[0];
		if( _bitmap == null ) {
			return;
		}
		int _width = _bitmap.getWidth();
		m_offset_x = _width * 0.5f;
		m_offset_y = 0.0f;
		m_gab = _width;
		
		SetVertAlignType(m_vert_align_type);
	}

	public float GetPosX()
	{
		return m_pos.x;
	}
	
	public float GetPosY()
	{
		return m_pos.y;
	}
	
	public enum DRAW_TYPE
	{
		DRAW_TYPE_NORMAL,
		DRAW_TYPE_COLOR
	}
	
	// 横のアラインタイプ
	public enum ALIGN_TYPE
	{
		ALIGN_TYPE_LEFT,
		ALIGN_TYPE_CENTER,
		ALIGN_TYPE_RIGHT,
	}
	ALIGN_TYPE m_align_type = ALIGN_TYPE.ALIGN_TYPE_LEFT;
	
	// 縦のアラインタイプ
	public enum VERT_ALIGN_TYPE
	{
		VERT_ALIGN_TYPE_TOP,
		VERT_ALIGN_TYPE_CENTER,
	}
	VERT_ALIGN_TYPE m_vert_align_type = VERT_ALIGN_TYPE.VERT_ALIGN_TYPE_CENTER;
	
	DRAW_TYPE m_draw_type = DRAW_TYPE.DRAW_TYPE_NORMAL;
	
	public void SetAlignType( ALIGN_TYPE _type ) {
		m_align_type = _type;
	}
	
	public void SetAlpha( int _alpha  ) {
		m_alpha = _alpha;
	}
	
	/**
	 * _number is the digit 0 to 9 whose image is replaced.
	 */
	public void SetBitmap( int _number, BitmapMgrCore.ClipTexture _bitmap  ) {
		m_bitmaps[_number] = _bitmap;
	}
	
	/**
	 * Copies the first ten entries, so the list needs at least ten; offsets and m_gab keep their
	 * old values until CalcOffsetGab runs again.
	 */
	public void SetBitmaps( BitmapMgrCore.ClipTexture [] _bitmap_list ) {
		for( int _i = 0; _i < 10; _i++ ) {
			m_bitmaps[_i] = _bitmap_list[_i];
		}

	}

	public void SetGab( int _gab ) {
		m_gab = _gab;
	}
	
	// 桁数を設定
	public void SetMinNumberLen( int _min_number_len ) {
		m_min_number_len = _min_number_len;
	}

	/**
	 * Only the digit string matters to draw; padding requested through SetMinNumberLen is added at
	 * draw time, not here.
	 */
	public void SetNumber( long _number  ) {
		m_number = _number;
		m_numberString = string_util.longToString( m_number );
	}

	// 指定桁数に満たない分を先頭の0で埋める
	public void SetPointRightNumber( long _number, int _max_digits  ) {
		m_number = _number;

		m_numberString = string_util.longToString( m_number );

		// Pads the string itself, so get_size counts the zeros. For example, 7 with _max_digits 3
		// gives "007". A string that is already as long or longer stays as it is, because the
		// count is then zero or negative.
		int _i = _max_digits - m_numberString.length();
		
		for( int _s = 0; _s < _i; _s++ ) {
			m_numberString = "0" + m_numberString;
		}

	}

	public void SetPos( float _x, float _y ) {
		m_pos.Set( _x, _y );
	}

	public void SetPosX( float _x ) {
		m_pos.x = _x;
	}

	public void SetPrefixBitmap( BitmapMgrCore.ClipTexture _bitmap ) {
		m_prefix_bitmap = _bitmap;
	}

	public void SetScale( float _scale ) {
		m_scale = _scale;
	}

	public void SetUnitBitmap( BitmapMgrCore.ClipTexture _bitmap  ) {
		m_unit_bitmap = _bitmap;
	}
	
	/**
	 * TOP shifts y down by half of digit 0's scaled height, so digit 0 must be set first; CENTER
	 * leaves y at m_pos.y.
	 */
	public void SetVertAlignType( VERT_ALIGN_TYPE _type ) {
		m_vert_align_type = _type;
		
		switch( m_vert_align_type ) {
			case VERT_ALIGN_TYPE_TOP:
				m_offset_y = m_bitmaps[0].getHeight() * 0.5f;
				break;
				
			case VERT_ALIGN_TYPE_CENTER:
				m_offset_y = 0.0f;
				break;
				
		}
		
	}

	@Override
	public void draw(GameRenderer gameRenderer) {
		int _size = m_numberString.length();
		
		// _i counts the slots before the first digit: padding zeros for m_min_number_len plus one
		// for the prefix. For "42" with minimum length 4 and a prefix, _i is 3: the prefix goes in
		// slot 0, zeros in slots 1 and 2, digits in 3 and 4, and the unit in 5.
		int _i = 0;
		if( m_min_number_len > _size ) {
			_i = m_min_number_len - _size;
		}

		if( m_prefix_bitmap != null ) {
			_i++;
		}

		int _align_first_x = 0;
		int _align_end_x = 0;

		// These are start factors in units of m_offset_x for the centre and right alignments. With
		// m_gab equal to 2 * m_offset_x, as CalcOffsetGab sets, a row of n slots starts at (1 - n)
		// half widths for centre, which centres it on m_pos.x. For right it starts at (1 - 2n),
		// which puts its right edge on m_pos.x. The unit branch counts the unit's extra slot in n.
		if( m_unit_bitmap != null ) {
			_align_first_x = -_size;
			_align_end_x = -1 - _size * 2;
		}
		else {
			_align_first_x = 1 - _size;
			_align_end_x = 1 - _size * 2;
		}
		
		// Subtracts the leading slots, doubled for the right alignment because each slot there
		// spans two half widths.
		_align_first_x -= _i;
		_align_end_x -= _i * 2;
				
		// Example, right alignment, "42" with 20-pixel digits and nothing else: _align_end_x is
		// -3, so the 4 is drawn at m_pos.x - 30 and the 2 at m_pos.x - 10.
		for( int _ii = 0; _ii < _size; _ii++ ) {
			int _c = m_numberString.charAt( _ii ) - '0';

			// Skips anything that is not a digit, such as a minus sign, leaving its slot blank.
			if( _c < 0 || _c > 9 ) {
				continue;
			}
			
			switch( m_align_type ) {
				case ALIGN_TYPE_LEFT:
					draw_bitmap(gameRenderer, 
							m_bitmaps[_c],
							m_pos.x + ( _ii + _i ) * m_gab * m_scale + m_offset_x * m_scale,
							m_pos.y + m_offset_y * m_scale,
							m_scale,
							m_scale);
					break;
					
				case ALIGN_TYPE_CENTER:
					draw_bitmap(gameRenderer, 
							m_bitmaps[_c],
							m_pos.x + (_align_first_x * m_offset_x * m_scale) + (( _ii + _i ) * m_gab * m_scale),
							m_pos.y + m_offset_y * m_scale,
							m_scale,
							m_scale);
					break;
					
				case ALIGN_TYPE_RIGHT:
					draw_bitmap(gameRenderer, 
							m_bitmaps[_c],
							m_pos.x + (_align_end_x * m_offset_x * m_scale) + (( _ii + _i ) * m_gab * m_scale),
							m_pos.y + m_offset_y * m_scale,
							m_scale,
							m_scale);
					break;
			}
			
		}
		
		// The padding zeros and the prefix use the same slot formulas as the digits, with slot _ii
		// in place of _ii + _i.
		if( _i > 0 ) {

			// Slot 0 belongs to the prefix, so the zeros start at 1 when a prefix exists.
			int _start = ( m_prefix_bitmap != null ) ? 1 : 0;
			
			for( int _ii = _start; _ii < _i; _ii++ ) {
				
				switch( m_align_type ) {
					case ALIGN_TYPE_LEFT:
						draw_bitmap(gameRenderer, 
								m_bitmaps[0],
								m_pos.x + _ii * m_gab * m_scale + m_offset_x * m_scale,
								m_pos.y + m_offset_y * m_scale,
								m_scale,
								m_scale);
						break;
						
					case ALIGN_TYPE_CENTER:
						draw_bitmap(gameRenderer, 
								m_bitmaps[0],
								m_pos.x + (_align_first_x * m_offset_x * m_scale) + ( _ii * m_gab * m_scale),
								m_pos.y + m_offset_y * m_scale,
								m_scale,
								m_scale);
						break;
						
					case ALIGN_TYPE_RIGHT:
						draw_bitmap(gameRenderer, 
								m_bitmaps[0],
								m_pos.x + (_align_end_x * m_offset_x * m_scale) + (_ii * m_gab * m_scale),
								m_pos.y + m_offset_y * m_scale,
								m_scale,
								m_scale);
						break;
				}
			}
			
			// 接頭記号
			if( m_prefix_bitmap != null ) {
				// The prefix sits in slot 0, at the row's start offset for each alignment.
				switch( m_align_type ) {
					case ALIGN_TYPE_LEFT:
						draw_bitmap(gameRenderer, 
								m_prefix_bitmap,
								m_pos.x + 0 * m_gab * m_scale + m_offset_x * m_scale,
								m_pos.y + m_offset_y * m_scale,
								m_scale,
								m_scale);
						break;
						
					case ALIGN_TYPE_CENTER:
						draw_bitmap(gameRenderer, 
								m_prefix_bitmap,
								m_pos.x + (_align_first_x * m_offset_x * m_scale) + ( 0 * m_gab * m_scale),
								m_pos.y + m_offset_y * m_scale,
								m_scale,
								m_scale);
						break;
						
					case ALIGN_TYPE_RIGHT:
						draw_bitmap(gameRenderer, 
								m_prefix_bitmap,
								m_pos.x + (_align_end_x * m_offset_x * m_scale) + ( 0 * m_gab * m_scale),
								m_pos.y + m_offset_y * m_scale,
								m_scale,
								m_scale);
						break;
				}
			}
			
		}
		

		// The unit takes the slot right after the last digit, index _size + _i.
		if( m_unit_bitmap != null ) {

			switch( m_align_type ) {
				case ALIGN_TYPE_LEFT:
					draw_bitmap(gameRenderer, 
							m_unit_bitmap,
							m_pos.x + (_size + _i) * m_gab * m_scale + m_offset_x * m_scale,
							m_pos.y + m_offset_y * m_scale,
							m_scale,
							m_scale);
					break;
					
				case ALIGN_TYPE_CENTER:
					draw_bitmap(gameRenderer, 
							m_unit_bitmap,
							m_pos.x + (_align_first_x * m_offset_x * m_scale) + ( ( _size + _i ) * m_gab * m_scale),
							m_pos.y + m_offset_y * m_scale,
							m_scale,
							m_scale);
					break;
					
				case ALIGN_TYPE_RIGHT:
					draw_bitmap(gameRenderer, 
							m_unit_bitmap,
							m_pos.x + (_align_end_x * m_offset_x * m_scale) + ( (_size + _i) * m_gab * m_scale ),
							m_pos.y + m_offset_y * m_scale,
							m_scale,
							m_scale);
					break;
			}
			
		}
		
	}
	
	/**
	 * Every image passes through here, so the tint rule is applied in one place.
	 */
	public void draw_bitmap(  GameRenderer gameRenderer, 
			BitmapMgrCore.ClipTexture _bitmap,
			float _x, 
			float _y, 
			float _scale_x, 
			float _scale_y ) {
		switch( m_draw_type ) {
			case DRAW_TYPE_NORMAL:
				// An alpha of 128 yields 0x80ffffff, white at half opacity; 255 or more uses
				// opaque white.
				if( m_alpha < 255 ) {
					drawBitmapColor(gameRenderer, 
							_bitmap,
							_x ,
							_y ,
							_scale_x,
							_scale_y,
							0.0f,
							( m_alpha << 24 ) + 0x00ffffff );
				}
				else {
					drawBitmapColor(gameRenderer, 
							_bitmap,
							_x ,
							_y ,
							_scale_x,
							_scale_y,
							0.0f,
							0xffffffff );
				}
			break;
			
			// The tint comes only from m_color here, and m_alpha is ignored.
			case DRAW_TYPE_COLOR:
				drawBitmapColor(gameRenderer, 
						_bitmap,
						_x ,
						_y ,
						_scale_x,
						_scale_y,
						0.0f,
						m_color );
				
				break;
		}
		

	}
	
	/**
	 * Scaled width of one slot, which is also the distance between neighbouring digits.
	 */
	public float get_char_width() {
		return m_gab * m_scale;
	}
	
	/**
	 * Counts the characters of the digit string, including zeros from SetPointRightNumber but not
	 * min-length padding, the prefix or the unit.
	 */
	public int get_size() {
		return m_numberString.length();
	}
	
	/**
	 * Also switches draw_bitmap to the colour type for good, since nothing in this class sets the
	 * normal type again.
	 */
	public void set_draw_color( int _color ) {
		m_color = _color;
		m_draw_type = DRAW_TYPE.DRAW_TYPE_COLOR;
	}

}
