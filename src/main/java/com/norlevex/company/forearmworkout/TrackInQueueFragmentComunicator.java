/*
 * Declares two callbacks: one taking an index, and one taking an index, an AllList list and a
 * Boolean flag.
 */
package com.norlevex.company.forearmworkout;

import com.norlevex.company.forearmworkout.classes.AllList;

import java.util.ArrayList;

public interface TrackInQueueFragmentComunicator {

    public void getTrackIndex(int trackIndex);

    public void LoadTrackAndPlay(int trackIndex, ArrayList<AllList> musicList, Boolean bIsnew);

}
