/*
 * Binds a list of TourismplacesModel items to cards that show each place's name. When the model
 * holds an image file name, the card also shows a picture that Picasso loads from the place image
 * storage path. Tapping a card starts EcoPlaceDetailsActivity with that place's id, name, email
 * and mobile. The adapter keeps the list reference passed to its constructor, so the item count
 * and the rows follow that list directly.
 */
package com.jalrivo.forestdepartment.Ecotourism;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.jalrivo.forestdepartment.R;

import java.util.List;

public class EcotourismPlacesAdapter extends
        RecyclerView.Adapter<EcotourismPlacesAdapter.MyViewHolder> {

    private List<TourismplacesModel> dataSet;
    private Context ctx;
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView PlaceName;
        ImageView Placeimage;
        private LinearLayout linear_layout_card;

        public MyViewHolder(View itemView) {
            super(itemView);
            PlaceName =  itemView.findViewById(R.id.name);
            Placeimage =  itemView.findViewById(R.id.image);
            linear_layout_card =  itemView.findViewById(R.id.linear_layout_card);

        }

    }

    public EcotourismPlacesAdapter(List<TourismplacesModel> data, Context context) {
        this.dataSet = data;
        this.ctx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ecotourismplaces_adapter, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // The model for this row supplies the name, the image file name and the extras for the
        // details screen.
        final TourismplacesModel tourismplacesModel=dataSet.get(listPosition);

        ImageView imageView=holder.Placeimage;
        TextView textView=holder.PlaceName;
        LinearLayout linearLayout=holder.linear_layout_card;

        textView.setText(dataSet.get(listPosition).getPlace());
        // Treats the literal text null and the empty string as no image; any other value is
        // appended to the storage path, so image.jpg loads from the ecotourismPlaceImages folder.
        if (!tourismplacesModel.getImage().equalsIgnoreCase("null") && !tourismplacesModel.getImage().equalsIgnoreCase("") && !tourismplacesModel.getImage().equalsIgnoreCase(null)){
            Picasso.with(ctx).load("http://ecotourism.example/public/storage/ecotourismPlaceImages/"+tourismplacesModel.getImage()).into(imageView);
        } else {
            Picasso.with(ctx).cancelRequest(imageView); // a recycled row drops the previous place's picture
            imageView.setImageDrawable(null);
        }


        // A new listener replaces the old one on every bind, so a recycled card opens the place it
        // currently shows.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(ctx, EcoPlaceDetailsActivity.class);
                intent.putExtra("place_id",dataSet.get(listPosition).getId());
                intent.putExtra("place_name",dataSet.get(listPosition).getPlace());
                intent.putExtra("email",dataSet.get(listPosition).getEmail());
                intent.putExtra("mobile",dataSet.get(listPosition).getMobile());
                ctx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per list entry.
        return dataSet.size();
    }

}
