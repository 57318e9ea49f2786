package com.jalrivo.forestdepartment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that the app opens by class; it shows its title (the manifest's label) and nothing else.
 */
public class HeadQuarters extends AppCompatActivity {
}
