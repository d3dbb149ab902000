/*
 * Feeds a list or grid from two parallel arrays, one image resource id and one label per position,
 * and picks the item layout from the ring flag given at construction. getView inflates an item
 * only when no recycled view is offered, then binds text and image by position.
 */
package com.velraria.drivebelt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velraria.drivebelt.R;

public class AllAdapter extends BaseAdapter {
    int[] imgUrl;
    Context c;
    String[] name;
    int ringtone = 0;
    private LayoutInflater layoutInflater;

    public AllAdapter(int[] img, Context context, String[] nm, int ring) {
        this.imgUrl = img;
        this.c = context;
        this.name = nm;
        this.ringtone = ring;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // The row count comes from the image array alone, so the name array needs at least as many
        // entries or getView throws at the later positions.
        return imgUrl.length;
    }

    @Override
    public Object getItem(int position) {
        return imgUrl[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        if (convertView == null) {

            grid = new View(c);
            // The flag is set once per adapter, so a recycled convertView carries the same layout
            // a fresh one would: 0 inflates item_car and 2 inflates item_ringtone_grid.
            switch (ringtone) {
                case 0:
                    grid = layoutInflater.inflate(R.layout.item_car, null);
                    break;
                case 2:
                    grid = layoutInflater.inflate(R.layout.item_ringtone_grid, null);
                    break;
                default:
                    break;
            }


        } else {
            grid = convertView;
        }
        TextView tvName = (TextView) grid.findViewById(R.id.tv_grid);
        tvName.setText(name[position]);
        ImageView imgV = (ImageView) grid.findViewById(R.id.img_grid);
        imgV.setImageResource(imgUrl[position]);
        return grid;
    }
}
