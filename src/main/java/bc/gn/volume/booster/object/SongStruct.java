/*
 * Value holder filled once by ImusicQueryFromMediaStore.getAllListSong, in the order of that
 * query's projection, with no setters afterwards.
 */
package bc.gn.volume.booster.object;

/**
 * One song read from the MediaStore.
 */
public class SongStruct {
    private String idSong;
    private String songpath;
    private String nameSong;
    private String nameArtist;
    /**
     * MediaStore DURATION, in milliseconds, the unit that Utilities.milliSecondsToTimer expects.
     */
    private long durationSong;
    /**
     * Album id that ImusicQueryFromMediaStore.getAlbumartURI turns into a cover-art Uri.
     */
    private long idAbum;
    private String album;

    public SongStruct(String idSong, String songpath, String nameSong, String nameArtist,
                      long durationSong, long idAbum, String album) {
        this.idSong = idSong;
        this.songpath = songpath;
        this.nameSong = nameSong;
        this.nameArtist = nameArtist;
        this.durationSong = durationSong;
        this.idAbum = idAbum;
        this.album = album;
    }

    public String getIdSong() {
        return idSong;
    }

    public String getSongpath() {
        return songpath;
    }

    public String getNameSong() {
        return nameSong;
    }

    public String getNameArtist() {
        return nameArtist;
    }

    public long getDurationSong() {
        return durationSong;
    }

    public long getIdAbum() {
        return idAbum;
    }

    public String getAlbum() {
        return album;
    }
}
