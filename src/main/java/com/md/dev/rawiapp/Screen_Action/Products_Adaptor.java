/*
 * Builds one list row per product, showing its image, its price, a name chosen by device language
 * and a 0 to 100 quantity picker. Quantities live in PickedQty, indexed by position, so they
 * survive rows being rebuilt: the picker's listener writes to the array and getView reads it back
 * and colours the row to match. The display language is read once, when the adapter is made.
 */
package com.md.dev.rawiapp.Screen_Action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.md.dev.rawiapp.Entities.BSC_Products_Entity;
import com.md.dev.rawiapp.R;
import com.md.dev.rawiapp.libs.AppControlModule;
import com.md.dev.rawiapp.libs.ImageLoader;

import java.util.ArrayList;

public class Products_Adaptor extends BaseAdapter{
    /**
     * The caller's list is held by reference, so its size must stay the same as when PickedQty was
     * sized from it.
     */
    private final ArrayList<BSC_Products_Entity> listofBcm;
    private final LayoutInflater inflater;
    boolean Slctd;
    public ImageLoader imageLoader;
    Context Con;
    private String DisLang;
     AppControlModule ACm;
    // The quantity picked at each position, so that a rebuilt row shows it again.
    public final int[] PickedQty;

    public Products_Adaptor(Context applicationContext, ArrayList<BSC_Products_Entity> listOfPros) {
        inflater  = LayoutInflater.from(applicationContext);
        imageLoader=new ImageLoader(applicationContext);
        listofBcm = listOfPros;
        PickedQty = new int[listOfPros.size()];
        Con=applicationContext;
        ACm=new AppControlModule(Con);
        DisLang = ACm.GetDisLang();
    }

    @Override
    public int getCount() {
        return listofBcm.size();
    }

    @Override
    public Object getItem(int position) {
        return listofBcm.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;

        // A new row is inflated on every call and convertView is never reused; the picker gets
        // its position's quantity back below.
        view = inflater.inflate(R.layout.itemofpros,parent,false);

        final View Vw = view;

        final TextView Txtitle = (TextView)view.findViewById(R.id.Protitle);
        TextView Txprice = (TextView)view.findViewById(R.id.proprice);
        TextView propriceTitle = (TextView)view.findViewById(R.id.propricetitle);
        ImageView Im = (ImageView)view.findViewById(R.id.itemImage);
         NumberPicker NP = (NumberPicker) view.findViewById(R.id.NPitems);

        // Tags the picker with the product code so code that holds the picker can tell which
        // product it counts.
        NP.setTag(listofBcm.get(position).getCD_ITM_FLPT());
        // The image path is the feed's PhotoFileName appended to the upload folder; a null name
        // puts the text "null" into the URL.
        String url = "http://store.example/UpLoadedImages/" + listofBcm.get(position).getPhotoFileName();

        imageLoader.DisplayImage(url, Im);

        Txprice.setText(listofBcm.get(position).getSale_Price());
        NP.setMinValue(0);
        NP.setMaxValue(100);
        // Set after the range, since NumberPicker.setValue clamps to the current min and max.
        NP.setValue(PickedQty[position]);
        ((View) NP.getParent()).setBackgroundResource(PickedQty[position] > 0 ? R.color.material_blue_grey_95 : R.color.material_blue_grey_80);

        // "Ar" shows the Aname field; "En", "N/A" and any other code show Ename.
        if(DisLang.equals("Ar"))
        {
            Txtitle.setText(listofBcm.get(position).getAname());
        }else
        {
            Txtitle.setText(listofBcm.get(position).getEname());
        }

        Slctd = false;


        // Highlight the row while a quantity above zero is picked
        NP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                // Stored before recolouring so a row rebuilt later shows this value; for example,
                // moving from 0 to 3 saves 3 and switches the row to the 95 shade.
                PickedQty[position] = newVal;
                View parentRow = (View) picker.getParent();

                if(newVal>0)
                {
                    parentRow.setBackgroundResource(R.color.material_blue_grey_95);
                }else
                {
                    parentRow.setBackgroundResource(R.color.material_blue_grey_80);
                }

            }
        });

        return view;
    }
}
