/*
 * Lists AppListItemData entries as rows with icon, name, remark and a download button, recycling
 * row views when the list offers one. Pressing the button builds a download URL from the item's id
 * and token and fires an ACTION_VIEW intent for it, leaving the handling to whichever app on the
 * device takes that URL.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.AppListItemData;

import java.util.List;

public class PhoneassistAdatper extends BaseAdapter {
    private List<AppListItemData> list;
    private Context context;
    public PhoneassistAdatper(Context context,List<AppListItemData> list){
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list!=null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list!=null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View holder = convertView;
        final AppListItemData data = list.get(position);
        if (holder==null) {
            // A recycled row is reused as is; each view below is rebound for the current item.
            holder = View.inflate(context, R.layout.app_list_item_view, null);

        }

        ImageView icon = ViewHolder.get(holder, R.id.app_list_item_ico_img);
        TextView txtAppNAme = ViewHolder.get(holder, R.id.app_list_item_name_text1);
        txtAppNAme.setText(data.getName());
        TextView txtRemark = ViewHolder.get(holder, R.id.remark);

        Button xiazai = ViewHolder.get(holder, R.id.download_btn_xiazai);

        // A null remark or image clears what a recycled row showed for the previous item.
        if(data.getRemark() != null){
            txtRemark.setText(data.getRemark());
        } else {
            txtRemark.setText("");
        }
        if (data.getImageUrl() != null) {
            MainApplication.IMAGE_CACHE.get(data.getImageUrl(), icon);
        } else {
            icon.setImageResource(R.drawable.icon);
        }

        // A new listener replaces the old one on every bind, so a recycled button acts on the
        // current row's data, captured through the final local.
        xiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse(getDowmloadUrl(data.getId(), data.getToken()));
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);

            }
        });
        return holder;
    }


    /**
     * Concatenates id and token into the query string; for id 12 and token abc it ends in
     * aid=12&token=abc, and a null token becomes the text null.
     */
    public static String getDowmloadUrl(int id, String token) {
        String url = "http://marketapi.example/index.php?m=android&a=download&aid="+id+"&token="+token;
        return url;
    }
}
