/*
 * Binds songs to RecyclerView rows, showing each song's name, artist and formatted duration. It
 * highlights the row whose id matches the song at Constant.positionInAlbum in the shared
 * Constant.mListSongPlaylist. Taps and long presses are forwarded by data index to a
 * CommucationListSong. That listener is set through setListener and must be in place before any
 * row is touched. Every row uses one holder type, MyHolder, inflated from a single layout.
 */
package bc.gn.volume.booster.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bc.gn.volume.booster.R;
import bc.gn.volume.booster.constant.Constant;
import bc.gn.volume.booster.object.SongStruct;
import bc.gn.volume.booster.utils.Utilities;
import bc.gn.volume.booster.view.EqualizerView;

import java.util.ArrayList;

public class SongListAdapterRcv extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are view type codes. getItemViewType is not overridden, so RecyclerView reports 0 for
     * every row and binding takes the NORMAL_ITEM branch.
     */
    private final int ADS_ITEM = 1;
    private final int NORMAL_ITEM = 0;
    private Context mContext;
    private ArrayList<SongStruct> arrSong;
    CommucationListSong myInterface;
    private Activity mActivity;
    boolean isOk;
    private boolean hasAds;

    public SongListAdapterRcv(Context mContext, ArrayList<SongStruct> arrSong, Activity mActivity) {
        this.arrSong = arrSong;
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @Override
    public int getItemCount() {
        return arrSong.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case NORMAL_ITEM:
                // Rows after an ad slot are shifted by one
                if (hasAds && position > 2) {
                    // Example: with hasAds true, adapter position 5 reads arrSong index 4, while
                    // positions 0 to 2 read their own index.
                    position--;
                }
             // Copied into a final local so the listeners below capture the adjusted data index
             // rather than the raw adapter position.
             final int finalPosition = position;
                final   MyHolder myHolder = ((MyHolder) holder);
                myHolder.tvNameSongListView.setText(arrSong.get(position).getNameSong());
                // milliSecondsToTimer turns the stored duration into display text; the
                // empty-string prefix makes the argument a String.
                myHolder.tvNameDurationSongs.setText(("" + Utilities.milliSecondsToTimer(arrSong.get(position).getDurationSong())));
                myHolder.tvNameSongListView.setText(arrSong.get(position).getNameSong());
                myHolder.txtNameArtists.setText(arrSong.get(position).getNameArtist());
                // The bars start here and are stopped again in the else branch below when this row
                // is not the playing song.
                myHolder.equalizerView.animateBars();
                myHolder.contentItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        myInterface.clickSong(finalPosition);
                    }
                });
                myHolder.contentItemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        myInterface.longClickSong(finalPosition);
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });


                // Ids are compared as strings, ignoring case. Constant.positionInAlbum must be a
                // valid index into Constant.mListSongPlaylist, or get throws
                // IndexOutOfBoundsException during binding.
                if ((arrSong.get((position)).getIdSong().toString()).equalsIgnoreCase(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getIdSong().toString())) {
                    myHolder.tvNameDurationSongs.setVisibility(View.GONE);
                    myHolder.equalizerView.setVisibility(View.VISIBLE);
                    myHolder.equalizerView.animateBars();
                    myHolder.contentItemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_song_playing));
                    myHolder.txtNameArtists.setTextColor(Color.WHITE);
                    myHolder.tvNameSongListView.setTextColor(Color.WHITE);

                } else {
                    // Every property changed in the playing branch is reset here, because recycled
                    // holders keep the visibility and colours of the row they showed before.
                    myHolder.equalizerView.setVisibility(View.INVISIBLE);
                    myHolder.tvNameDurationSongs.setVisibility(View.VISIBLE);
                    myHolder.equalizerView.stopBars();
                    myHolder.contentItemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_song_normal));
                    myHolder.txtNameArtists.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    myHolder.tvNameSongListView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                }


        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every row inflates item_song using the parent's layout params
        // without attaching it.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));

    }

    public void setListener(CommucationListSong myInterface) {
        this.myInterface = myInterface;
    }

    /**
     * Looks up the row's views once, so binding does not search the view tree on each bind.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tvNameSongListView, tvNameDurationSongs, txtNameArtists;
        ImageView imageview;
        EqualizerView equalizerView;
        RelativeLayout contentItemView;

        public MyHolder(View itemView) {
            super(itemView);
            equalizerView = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            imageview = (ImageView) itemView.findViewById(R.id.cover_song);
            tvNameDurationSongs = (TextView) itemView.findViewById(R.id.text_time);
            tvNameSongListView = (TextView) itemView.findViewById(R.id.txt_name_song);
            txtNameArtists = (TextView) itemView.findViewById(R.id.txt_name_artist);
            contentItemView = (RelativeLayout) itemView.findViewById(R.id.content_item_view);
        }

    }

    /**
     * Both methods receive the data index of the touched row, already shifted past the ad slot
     * when hasAds applies.
     */
    public interface CommucationListSong {
        void clickSong(int position);

        void longClickSong(int position);
    }
}
