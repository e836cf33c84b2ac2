/*
 * Reads one Blogs row from the local ActiveAndroid database by the uuid passed in the intent. It
 * fills the title, author, date, image and HTML description views from that row. The row must
 * already be stored, because only the image is loaded from the network, asynchronously through
 * Picasso.
 */
package com.galbera.findmedecor.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.galbera.findmedecor.Model.Blogs;
import com.galbera.findmedecor.R;
import com.squareup.picasso.Picasso;

import java.util.UUID;

/**
 * One stored blog in full, named by its uuid in the extra "blog_uuid".
 */
public class FullBlogActivity extends AppCompatActivity {

    TextView blogTitle;
    TextView blogAuthor;
    TextView blogPublishedDate;
    TextView blogDescription;
    ImageView blogImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_blog);

        blogTitle = (TextView) findViewById(R.id.full_blog_title);
        blogAuthor = (TextView) findViewById(R.id.full_blog_author);
        blogPublishedDate = (TextView) findViewById(R.id.full_blog_published_date);
        blogDescription = (TextView) findViewById(R.id.full_blog_description);
        blogImage = (ImageView) findViewById(R.id.full_blog_image);

        // The "blog_uuid" extra must be present and hold a uuid string. Otherwise UUID.fromString
        // throws before the query runs.
        Blogs blog = new Select()
                .from(Blogs.class)
                .where("uuid = ?", UUID.fromString(getIntent().getStringExtra("blog_uuid")))
                .executeSingle();

        blogTitle.setText(blog.blog_title);
        blogAuthor.setText(blog.author);
        blogPublishedDate.setText(blog.blog_published_date);
        // The placeholder shows until the image loads. fit() scales the image to the view's
        // measured size, and centerInside keeps the whole image visible without cropping.
        Picasso.with(this)
                .load(blog.blog_image)
                .placeholder(R.drawable.logo_placeholder)
                .fit()
                .centerInside()
                .into(blogImage);
        // Html.fromHtml(String) is deprecated from API 24 on. FROM_HTML_MODE_LEGACY parses the
        // same way as the old single-argument form, so the description looks alike on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            blogDescription.setText(Html.fromHtml(blog.blog_description, Html.FROM_HTML_MODE_LEGACY));
        } else {
            blogDescription.setText(Html.fromHtml(blog.blog_description));
        }
    }
}
