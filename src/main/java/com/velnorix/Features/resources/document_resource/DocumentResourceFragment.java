/*
 * Lists document resources in a searchable RecyclerView and opens a tapped item in PdfViewer.
 * initView finds the views, attaches the search watcher and asks the presenter for the "Document"
 * list. onViewCreated then builds the adapter from the still-empty resource_list. The request is
 * delivered on the main thread, so it arrives after onViewCreated has finished. onSuccessResource
 * then fills the adapter and copies the response into resource_list. The search text is trimmed
 * and lowercased, then passed to the adapter's filter. Taps come back through onItemClick with a
 * position in the adapter's displayed list.
 */
package com.velnorix.Features.resources.document_resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.resources.document_resource.pdf_viewer.PdfViewer;
import com.velnorix.Features.resources.resource_model.ResourceModel;
import com.velnorix.R;

import java.util.ArrayList;
import java.util.Locale;

public class DocumentResourceFragment extends BaseFragment<DocumentResourcePresenter> implements DocumentResourceView, ResourceDocumentAdapter.onPetSelectedListener {
    DocumentResourcePresenter mypetPresenter;
    private FragmentHolderActivity BaseActivity;
    /**
     * Mirrors the last successful response; onSuccessResource empties it and refills it.
     */
    ArrayList<ResourceModel> resource_list;
    RecyclerView rv_doc_resource_list;
    ResourceDocumentAdapter resource_adapter;
    AppCompatEditText et_search_doc;


    @Override
    public String getFragmentTag() {
        return (getClass().getSimpleName());
    }

    public static DocumentResourceFragment newInstance() {
        return (new DocumentResourceFragment());
    }


    @Override
    protected void getFragmentActivityReference(Activity activity) {
        // Reads getActivity() rather than the activity parameter; a non-holder host leaves
        // BaseActivity null.
        if (getActivity() instanceof FragmentHolderActivity) {
            BaseActivity = (FragmentHolderActivity) getActivity();
        }
    }

    @Override
    protected void setToolBarTilte() {
    }

    @Override
    public DocumentResourcePresenter addPresenter() {
        // The presenter keeps this fragment so it can reach its activity, show error toasts and
        // check whether it is still added.
        return new DocumentResourcePresenter(DocumentResourceFragment.this);
    }

    @Override
    public void onPresenterCreated(DocumentResourcePresenter presenter) {
        mypetPresenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public void onItemClick(int pos) {
        // The position refers to the adapter's (possibly filtered) list
        String doc_url = resource_adapter.getItem(pos).getResource_url();
        // The document's URL travels to PdfViewer under the extra key doc_url.
        Intent intent = new Intent(getActivity(), PdfViewer.class);
        intent.putExtra("doc_url", doc_url);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initView has already sent the request. The adapter built here starts from the empty
        // resource_list, and the response replaces its contents later.
        setViewInPetlist(resource_list);
    }

    /**
     * Each call builds a new adapter, so any earlier items and filter state are dropped.
     */
    public void setViewInPetlist(ArrayList<ResourceModel> pet_list) {
        rv_doc_resource_list.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        resource_adapter = new ResourceDocumentAdapter(getActivity(), DocumentResourceFragment.this);
        rv_doc_resource_list.setAdapter(resource_adapter);
        resource_adapter.refreshAdapter(pet_list);

    }

    private void initView(View view) {
        rv_doc_resource_list = (RecyclerView) view.findViewById(R.id.rv_doc_resource_list);
        et_search_doc = view.findViewById(R.id.et_search_doc);
        resource_list = new ArrayList<>();
        et_search_doc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The query is trimmed and lowercased here. filter lowercases it again, which has
                // no further effect.
                String text = et_search_doc.getText().toString().trim()
                        .toLowerCase(Locale.getDefault());
                // resource_adapter is created in setViewInPetlist, after this watcher is attached;
                // filtering depends on the adapter existing by the time the user types.
                resource_adapter.filter(text);
            }

        });
        // "Document" is the resource type sent with the request.
        presenter.getResponseList("Document");
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_document_resource;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void onSuccessResource(ArrayList<ResourceModel> responseList) {
        // The adapter replaces its displayed rows but appends these items to its full list, while
        // resource_list is replaced as a whole.
        resource_adapter.refreshAdapter(responseList);
        resource_list.clear();
        resource_list.addAll(responseList);
    }

    @Override
    public void onFailed(String msg) {
        showErrorMessage(msg);
    }

    public void showErrorMessage(String string) {
        // Concatenating with "" turns a null message into the text "null". The application context
        // lets the toast show even when the fragment has no activity.
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + string, Toast.LENGTH_SHORT).show();

    }
}
