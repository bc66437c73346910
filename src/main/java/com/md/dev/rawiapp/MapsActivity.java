/*
 * Shows a map fragment and, once the map is ready, keeps one marker at the last tapped point. The
 * confirm button returns that marker's coordinates as decimal strings to the activity that started
 * this one for a result. The map arrives asynchronously in onMapReady, and the tap listener is
 * only registered there, so taps before that are not recorded.
 */
package com.md.dev.rawiapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Lets the user mark one point on the map; confirming returns it as the "lat" and "long" extras.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {
    private GoogleMap mMap;
    private Marker mMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync calls onMapReady later, so mMap stays null until then. onMapClick is the
        // only other user of mMap, and it cannot fire before its listener is set in onMapReady.
        mapFragment.getMapAsync(this);
        findViewById(R.id.btnConfirmLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no point marked the screen closes with no result.
                if (mMarker != null) {
                    // String.valueOf gives text such as "45.0" for a latitude of 45. The register
                    // form puts that text into its latitude field.
                    setResult(RESULT_OK, new Intent()
                            .putExtra("lat", String.valueOf(mMarker.getPosition().latitude))
                            .putExtra("long", String.valueOf(mMarker.getPosition().longitude)));
                }
                finish();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng point) {
        // clear() removes the previous marker first, so a new tap moves the point rather than
        // adding a second one, and the confirm button reads the latest point.
        mMap.clear();
        mMarker = mMap.addMarker(new MarkerOptions().position(point));
    }
}
