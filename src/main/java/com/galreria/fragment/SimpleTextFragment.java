/*
 * newInstance stores the text in the arguments, onCreateView binds the text view through
 * ButterKnife and sets the text, and onDestroyView releases the binding.
 */
package com.galreria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galreria.R;
import com.galreria.fragment.base.BaseFragment;

/**
 * Shows one message text, passed in the arguments.
 */
public class SimpleTextFragment extends BaseFragment {

    private static final String ARG_MESSAGE = "message";

    @BindView(R.id.simple_text_message_view)
    TextView textView;

    private Unbinder unbinder;

    public static SimpleTextFragment newInstance(String message) {
        final Bundle arguments = new Bundle();
        arguments.putString(ARG_MESSAGE, message);
        final SimpleTextFragment fragment = new SimpleTextFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_simple_text, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without arguments the text view is given null, which shows as empty.
        textView.setText(getArguments() != null ? getArguments().getString(ARG_MESSAGE) : null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound field so the destroyed view is not kept through textView.
        unbinder.unbind();
    }
}
