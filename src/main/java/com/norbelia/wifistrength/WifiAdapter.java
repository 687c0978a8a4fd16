/*
 * Feeds a list of Wi-Fi scan results to a RecyclerView, one row per network from the dataset
 * layout. Each row shows the network name, a strength label and a rating image, both chosen by
 * bucketing the signal level with the same thresholds. updateData swaps the contents of the held
 * list in place and redraws every row.
 */
package com.norbelia.wifistrength;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class WifiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<ScanResult> data;

    WifiAdapter(Context c, List<ScanResult> data){
        this.inflater = LayoutInflater.from(c);
        // The list is held by reference, not copied, so updateData changes the caller's list too.
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dataset,parent,false);
        return new MyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyHolder.
        MyHolder h = (MyHolder)holder;
        ScanResult sr = data.get(position);

        h.tvDetails.setText("Wifi name : "+sr.SSID + "\n\nStrength : "+strength(sr.level)+"\n \n  ");

        h.rating.setImageResource(drawableID(sr.level));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    void updateData(List<ScanResult> newList){

        // With no list held, the update is dropped.
        if(this.data!=null){
            data.clear();
            data.addAll(newList);
            notifyDataSetChanged();
        }else{return;}
    }

    class MyHolder extends RecyclerView.ViewHolder{

        TextView tvDetails;
        ImageView rating;

        MyHolder(View v){
            super(v);
            tvDetails = v.findViewById(R.id.tvDetails);
            rating = v.findViewById(R.id.rating);

        }
    }

    /**
     * Thresholds are exclusive and checked from strongest down: -45 gives aonly, while exactly -50
     * is not above -50 and gives bplus. Levels of -100 and below get conly, the same image as
     * levels from -89 to -70.
     */
    private int drawableID(int level){

        if(level > -40){ //MAX
            return R.drawable.aplus;
        }else if(level > -50){//EXCELLENT
            return R.drawable.aonly;
        }else if(level > -60){ //Very Good
            return R.drawable.bplus;
        }else if(level > -70){//GOOD
            return R.drawable.bonly;
        }else if(level > -90){//FAIR
            return R.drawable.conly;
        }else if(level > -100){//POOR
            return R.drawable.donly;
        }else{
            return R.drawable.conly;
        }
    }

    /**
     * Uses the same buckets as drawableID: -65 gives Good, -95 gives poor, and -100 or below gives
     * Satisfactory.
     */
    private String strength(int level){

        if(level > -40){
            return "Outstanding";
        }else if(level > -50){
            return "Excellent";
        }else if(level > -60){
            return "Very Good";
        }else if(level > -70){
            return "Good";
        }else if(level > -90){
            return "Satisfactory";
        }else if(level > -100){
            return "poor";
        }else{
            return "Satisfactory";
        }
    }
}
