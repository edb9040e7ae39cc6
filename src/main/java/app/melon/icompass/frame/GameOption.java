/*
 * Stores the app's saved settings: a run counter, a do-not-show-again flag and three level
 * calibration offsets. It reads and writes them as a binary record on data streams, tagged with a
 * revision number. save writes the current revision and then every field. load reads the revision
 * first and reads only the fields that revision contains, so older records leave later fields at
 * their current values. I/O failures are logged and swallowed, so a failed load keeps whatever
 * fields were read before the failure.
 */
package app.melon.icompass.frame;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameOption
{
	public int		m_run_count				= 0;
	public int		m_do_not_show_again		= 0;
	public float	m_level_cali_x			= 0;
	public float	m_level_cali_y			= 0;
	public float	m_level_cali_z			= 0;
	/**
	 * Written first by save; any field appended to save must be read in load behind a check
	 * against this new number.
	 */
	static final int ms_revision			= 4;	
	
	public GameOption()
	{
		reset_to_default();
	}
	public void init_from( GameOption other )
	{
		m_run_count			= other.m_run_count;
		m_do_not_show_again	= other.m_do_not_show_again;
		m_level_cali_x		= other.m_level_cali_x;
		m_level_cali_y		= other.m_level_cali_y;
		m_level_cali_z		= other.m_level_cali_z;
	}
	public void load( DataInputStream dist )
	{
		try
		{
			int		revision		= dist.readInt();
			m_run_count			= dist.readInt();
			// Revision 1 holds only the run count; 2 adds the flag, 3 the x and y calibration, and
			// 4 the z value.
			if( revision >= 2 )
				m_do_not_show_again	= dist.readInt();
			if( revision >= 3 )
			{
				m_level_cali_x		= dist.readFloat();
				m_level_cali_y		= dist.readFloat();
			}
			if( revision >= 4 )
			{
				m_level_cali_z		= dist.readFloat();
			}
		}
		catch( IOException e )
		{
			Log.d( "abcd", "GameOption load exception : " + e.getMessage() );
		}
	}
	public void reset_to_default()
	{
		m_run_count			= 0;
		m_do_not_show_again	= 0;
		m_level_cali_x		= 0;
		m_level_cali_y		= 0;
		m_level_cali_z		= 0;
	}
	public void save( DataOutputStream dost )
	{
		try
		{
			// Field order here must match the read order in load.
			dost.writeInt	( ms_revision );
			dost.writeInt	( m_run_count );
			dost.writeInt	( m_do_not_show_again );
			dost.writeFloat	( m_level_cali_x );
			dost.writeFloat	( m_level_cali_y );
			dost.writeFloat	( m_level_cali_z );
		}
		catch( IOException e )
		{
			Log.d( "abcd", "GameOption save exception : " + e.getMessage() );
		}
	}
}
