/*
 * Pages through images stored as files, one page per path in the given list. Each page inflates a
 * layout, decodes the whole file into a bitmap and adds the layout to the pager container. The
 * inflated view itself is the page key: destroyItem removes it, and isViewFromObject matches it by
 * equality.
 */
package br.com.obbenia.pesquisapreco.views.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import br.com.obbenia.pesquisapreco.R;

import java.io.File;
import java.util.ArrayList;

public class FotoFaixaPageAdapter extends PagerAdapter {

    private ArrayList<String> IMAGES;

    private LayoutInflater inflater;

    private Context context;

    public FotoFaixaPageAdapter(ArrayList<String> images, Context context){
        this.IMAGES = images;

        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.faixa_fragment_layout, view, false);
        ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.imageView5);
        // A relative path is resolved against the current working directory by getAbsolutePath.
        File image = new File(IMAGES.get(position));
        String caminho = image.getAbsolutePath();
        // decodeFile returns null when the file is missing or cannot be decoded, which leaves the
        // image view empty rather than throwing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(caminho));

        view.addView(imageLayout, 0);

        // Returning the view itself is what lets isViewFromObject compare pages by equality.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
