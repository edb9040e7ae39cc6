package app.melon.icompass.bitmapmgr;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

import app.melon.icompass.GameRenderer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Keeps every clip by name. The clip table (assets tex/clip_table.txt, lines of "name atlas x y
 * width height") gives each clip its atlas and rectangle; LoadBmp reads the atlases.
 */
public class BitmapMgrCore {
	static final String ms_clip_table = "tex/clip_table.txt";

	/**
	 * One rectangle of an atlas. The bitmap is null until LoadBmp has read the atlas.
	 */
	public static class ClipTexture {
		public String m_atlas;
		public Bitmap m_bitmap;
		public int m_x, m_y, m_width, m_height;

		public int getWidth() {
			return m_width;
		}

		public int getHeight() {
			return m_height;
		}
	}

	public static class StringPair {
		public String first;
		public String second;

		public StringPair(String first, String second) {
			this.first = first;
			this.second = second;
		}
	}

	Resources m_res;
	GameRenderer m_renderer;
	HashMap<String, ClipTexture> m_clips = new HashMap<String, ClipTexture>();

	public void set_res(Resources res) {
		m_res = res;
	}

	public void SetRenderer(GameRenderer renderer) {
		m_renderer = renderer;
	}

	public GameRenderer GetRenderer() {
		return m_renderer;
	}

	public ClipTexture get_clip_bitmap(String name) {
		return m_clips.get(name);
	}

	/**
	 * Reads the clip table. A clip read before keeps its object, so views holding it stay valid.
	 */
	public void LoadImageFileSize() {
		try (InputStream in = m_res.getAssets().open(ms_clip_table)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.trim().split(" ");
				if (f.length != 6 || f[0].startsWith("#"))
					continue;
				ClipTexture clip = m_clips.get(f[0]);
				if (clip == null) {
					clip = new ClipTexture();
					m_clips.put(f[0], clip);
				}
				clip.m_atlas = f[1];
				clip.m_x = Integer.parseInt(f[2]);
				clip.m_y = Integer.parseInt(f[3]);
				clip.m_width = Integer.parseInt(f[4]);
				clip.m_height = Integer.parseInt(f[5]);
			}
		} catch (IOException e) {
			Log.d("abcd", "clip table exception : " + e.getMessage());
		}
	}

	/**
	 * Reads each atlas once and hands it to its clips, then the single images of the two lists.
	 */
	public void LoadBmp() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		HashMap<String, Bitmap> atlases = new HashMap<String, Bitmap>();
		for (ClipTexture clip : m_clips.values()) {
			if (!atlases.containsKey(clip.m_atlas))
				atlases.put(clip.m_atlas, load_asset(clip.m_atlas, opt));
			clip.m_bitmap = atlases.get(clip.m_atlas);
		}
		for (StringPair pair : get_path_image_name_list()) {
			put_whole_bitmap(pair.second, load_asset(pair.first, opt));
		}
		SparseArray<String> ids = get_id_image_name_map();
		for (int i = 0; i < ids.size(); i++) {
			put_whole_bitmap(ids.valueAt(i), BitmapFactory.decodeResource(m_res, ids.keyAt(i), opt));
		}
		CacheBitmaps();
	}

	Bitmap load_asset(String path, BitmapFactory.Options opt) {
		try (InputStream in = m_res.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in, null, opt);
		} catch (IOException e) {
			Log.d("abcd", "bitmap load exception : " + path);
			return null;
		}
	}

	void put_whole_bitmap(String name, Bitmap bitmap) {
		if (bitmap == null)
			return;
		ClipTexture clip = new ClipTexture();
		clip.m_bitmap = bitmap;
		clip.m_width = bitmap.getWidth();
		clip.m_height = bitmap.getHeight();
		m_clips.put(name, clip);
	}

	void CacheBitmaps() {
	}

	/**
	 * Pairs of asset path and clip name for images kept outside the atlases.
	 */
	protected LinkedList<StringPair> get_path_image_name_list() {
		return new LinkedList<StringPair>();
	}

	/**
	 * Drawable resource ids and the clip name each one is kept under.
	 */
	protected SparseArray<String> get_id_image_name_map() {
		return new SparseArray<String>();
	}
}
