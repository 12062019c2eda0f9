/*
 * Opens the Resources tab and waits until the video and document lists each hold two items. It
 * then filters the videos by tag and the documents by title. Each remaining row is opened; the
 * test checks the Intent's extras and builds the target activity from that Intent. The player's
 * WebView must load the autoplay embed URL, and the PDF viewer must render one page.
 */
package com.velnorix.Features.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.resources.document_resource.pdf_viewer.PdfViewer;
import com.velnorix.Features.resources.video_resource.youtube_player.YoutubePlayer;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Resources tab's videos and documents from resource/get-resources; search, player, PDF viewer. */
public class ResourceFragmentTest extends AppTest {

    @Test
    public void searchFiltersByTitleAndTagAndRowsOpenThePlayerAndTheViewer() {
        FragmentHolderActivity home = openHomeAsOwner();
        home.findViewById(R.id.resourcesTab).performClick();
        // Both lists exist only after the tab's fragment has inflated, so they are looked up after
        // this wait.
        await(() -> home.findViewById(R.id.rv_doc_resource_list) != null);
        RecyclerView videos = home.findViewById(R.id.rv_video_resource_list);
        RecyclerView documents = home.findViewById(R.id.rv_doc_resource_list);
        await(() -> videos.getAdapter().getItemCount() == 2 && documents.getAdapter().getItemCount() == 2);

        // by tag: "Cats" is the second video's
        type(home, R.id.et_search_video, "cats");
        // The lowercase "cats" still matches the tag, so the filter ignores case.
        await(() -> videos.getAdapter().getItemCount() == 1);
        assertEquals("Trimming a cat's claws", title(videos));
        videos.getChildAt(0).findViewById(R.id.rrlay_holder).performClick();
        Intent video = awaitStarted(home, YoutubePlayer.class);
        assertEquals("M7lc1UVf-VE", video.getStringExtra("videoID"));
        YoutubePlayer player = Robolectric.buildActivity(YoutubePlayer.class, video).setup().get();
        // The player's WebView is the first child of the content view, and its Robolectric shadow
        // records the last URL it loaded.
        assertEquals("https://www.youtube.com/embed/M7lc1UVf-VE?autoplay=1",
                shadowOf((WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        // by title
        type(home, R.id.et_search_doc, "Flea");
        await(() -> documents.getAdapter().getItemCount() == 1);
        assertEquals("Flea and tick control", title(documents));
        documents.getChildAt(0).findViewById(R.id.rrlay_holder).performClick();
        Intent document = awaitStarted(home, PdfViewer.class);
        // Only the end of the URL is compared.
        assertTrue(document.getStringExtra("doc_url").endsWith("/files/flea-and-tick-control.pdf"));
        PdfViewer viewer = Robolectric.buildActivity(PdfViewer.class, document).setup().get();
        PDFView pdf = viewer.findViewById(R.id.pv_pdf);
        // The PDF loads asynchronously, and a page count of one shows the file was fetched and
        // parsed.
        await(() -> pdf.getPageCount() == 1);
    }

    /**
     * Both lists are read through tv_video_title, so document rows use the same view id.
     */
    private static String title(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_video_title)).getText().toString();
    }
}
