/*
 * Builds the member page from the bundled member.json. The "buttons" array fills a four-column
 * grid through MemberDecorateAdapter, and the "lines" array fills a vertical list through
 * SurplusAdapter. One Gson instance reads the file on each view creation and also converts both
 * arrays into their model lists.
 */
package com.bslyun.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MemberDecorateAdapter;
import app.adapter.SurplusAdapter;

import com.bslyun.app.modes.MemberDecorate1;
import com.bslyun.app.modes.MemberDecorate3;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import huanyj3k.dikon43d.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The native member page: the member buttons in a grid and the member lines below them, from the
 * shipped member data.
 */
public class MemberFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        Gson gson = new Gson();
        // Starts as an empty object so a failed read still leaves member non-null. Each get below
        // then yields null, Gson turns a null element into a null list, and both adapters are
        // handed null.
        JsonObject member = new JsonObject();
        try (Reader reader = new InputStreamReader(getContext().getAssets().open("member.json"), StandardCharsets.UTF_8)) {
            member = gson.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MemberDecorateAdapter buttons = new MemberDecorateAdapter(getContext());
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MemberDecorate1 objects rather than maps.
        buttons.setData(gson.fromJson(member.get("buttons"), new TypeToken<List<MemberDecorate1>>() {
        }.getType()));
        RecyclerView grid = view.findViewById(R.id.member_buttons);
        // Lays out four buttons per row; a fifth button starts the second row.
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        grid.setAdapter(buttons);
        SurplusAdapter lines = new SurplusAdapter();
        lines.setData(gson.fromJson(member.get("lines"), new TypeToken<List<MemberDecorate3>>() {
        }.getType()));
        RecyclerView list = view.findViewById(R.id.member_lines);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(lines);
        return view;
    }
}
