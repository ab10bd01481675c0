/*
 * Queries the external audio table once, turns each row into a SongStruct, and builds album-art
 * Uris from album ids. The projection order fixes the column indexes 0 to 6 used when reading the
 * cursor, so the two must change together. The cursor is closed in finally on every path,
 * including after a SecurityException.
 */
package bc.gn.volume.booster.query;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import bc.gn.volume.booster.object.SongStruct;

import java.util.ArrayList;

/**
 * Reads the device's music from the MediaStore.
 */
public class ImusicQueryFromMediaStore {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * All music files sorted by title; empty when there is none or no storage permission.
     */
    public static ArrayList<SongStruct> getAllListSong(Context context) {
        ArrayList<SongStruct> songs = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"},
                    MediaStore.Audio.Media.TITLE);
            if (cursor == null) {
                // The resolver can return null, for example when the provider is unavailable; the
                // empty list is returned then.
                return songs;
            }
            while (cursor.moveToNext()) {
                // Indexes follow the projection: 0 id, 1 file path, 2 title, 3 artist, 4 duration,
                // 5 album id, 6 album.
                songs.add(new SongStruct(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4), cursor.getLong(5), cursor.getString(6)));
            }
        } catch (SecurityException e) {
            Log.e("ImusicQuery", "no permission to read songs: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return songs;
    }

    public static Uri getAlbumartURI(Context context, long albumId) {
        // Appends the id as the last path segment. There is no check that art exists for that
        // album, so loading this Uri can fail.
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }
}
