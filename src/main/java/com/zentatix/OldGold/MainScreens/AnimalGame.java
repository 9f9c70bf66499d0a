/*
 * Runs a picture quiz that shows four different animals, drawn at random from a fixed list of
 * names. onCreate binds the four image tiles first and only then fills the list. Filling the list
 * starts the draw, so the tiles exist before any image is set. The draw keeps its picks in
 * SelectedAnimals, whose order decides which tile each picture lands in, and stores the first pick
 * as CorrectAns. Each name becomes a drawable by exact string match, so a list entry and its
 * switch label must be spelled the same.
 */
package com.zentatix.OldGold.MainScreens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.OldGold.R;

import java.util.ArrayList;
import java.util.Random;

public class AnimalGame extends AppCompatActivity {

    /**
     * Pool of names to draw from; an entry gets a picture only if it also appears as a case label
     * in SetAnimalsGraphics.
     */
    ArrayList<String> AnimalNames = new ArrayList<>();
    String Animal1 = "";
    String Animal2 = "";
    String Animal3 = "";
    String Animal4 = "";
    String CorrectAns = "";
    ImageView Image1, Image2, Image3, Image4;
    TextView AnimalNameTv;
    /**
     * The current four picks in draw order; positions 0 to 3 map to Image1 to Image4.
     */
    ArrayList SelectedAnimals = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animal_game);

        // Must run before AddAnimals, which ends by drawing picks and setting images on these
        // views.
        GetId();
        AddAnimals();
    }

    private void GetId() {
        Image1 = (ImageView) findViewById(R.id.Pic1);
        Image2 = (ImageView) findViewById(R.id.Pic2);
        Image3 = (ImageView) findViewById(R.id.Pic3);
        Image4 = (ImageView) findViewById(R.id.Pic4);
    }

    private void AddAnimals() {
        AnimalNames.add("Monkey");
        AnimalNames.add("Lion");
        AnimalNames.add("Tiger");
        AnimalNames.add("Cat");
        AnimalNames.add("Giraffe");
        AnimalNames.add("Deer");
        AnimalNames.add("Sheep");
        AnimalNames.add("Wolf");
        AnimalNames.add("Panda");
        AnimalNames.add("Dog");
        AnimalNames.add("Rabbit");
        AnimalNames.add("Zebra");
        AnimalNames.add("Leapard");
        AnimalNames.add("Horse");
        AnimalNames.add("Fox");
        AnimalNames.add("Snake");
        AnimalNames.add("Owl");
        AnimalNames.add("Hipopotamo");
        AnimalNames.add("Ostrich");
        AnimalNames.add("Chicken");
        AnimalNames.add("crocodile");
        // Starts the first round once the pool is full; with 21 distinct names there are always
        // four unpicked ones, so the redraw loop ends.
        SelectAnimals();
    }

    public void SelectAnimals() {
        // A fresh list each round, so picks from an earlier round cannot block a name or shift
        // tile positions.
        SelectedAnimals = new ArrayList();

        try {
            for (int i = 0; i < 4; i++) {
                String Animal = getRandomAnimal(AnimalNames);
                if (SelectedAnimals.size() > 0) {
                    // Redraws until the name is new, so the four picks are distinct; with Fox and
                    // Owl picked, a third draw of Fox repeats until another name comes up.
                    while (SelectedAnimals.contains(Animal)) {
                        Animal = getRandomAnimal(AnimalNames);
                    }
                    SelectedAnimals.add(Animal);
                } else {
                    SelectedAnimals.add(Animal);
                }

            }
            CorrectAns=SelectedAnimals.get(0).toString();
        } catch (Exception e) {
            // On failure CorrectAns keeps its earlier value and the loop below shows only the
            // picks already made.
            Log.d("Error", e.getLocalizedMessage());
        }

        for (int i = 0; i < SelectedAnimals.size(); i++)
            SetAnimalsGraphics(SelectedAnimals.get(i).toString());

    }

    public void SetAnimalsGraphics(String animal) {
        // Each animal goes into the tile of its place in SelectedAnimals.
        ImageView Image = new ImageView[]{Image1, Image2, Image3, Image4}[SelectedAnimals.indexOf(animal)];
        // Matching is exact and case-sensitive, as in the pool; a name with no label leaves that
        // tile's previous image.
        switch (animal) {
            case "Monkey":
                Image.setImageResource(R.drawable.monkey);
                break;
            case "Lion":
                Image.setImageResource(R.drawable.lion);
                break;
            case "Tiger":
                Image.setImageResource(R.drawable.tiger);
                break;
            case "Cat":
                Image.setImageResource(R.drawable.cat);
                break;
            case "Giraffe":
                Image.setImageResource(R.drawable.giraffe);
                break;
            case "Deer":
                Image.setImageResource(R.drawable.deer);
                break;
            case "Sheep":
                Image.setImageResource(R.drawable.sheep);
                break;
            case "Wolf":
                Image.setImageResource(R.drawable.wolf);
                break;
            case "Panda":
                Image.setImageResource(R.drawable.panda);
                break;
            case "Dog":
                Image.setImageResource(R.drawable.dog);
                break;
            case "Rabbit":
                Image.setImageResource(R.drawable.rabbit);
                break;
            case "Zebra":
                Image.setImageResource(R.drawable.zebra);
                break;
            case "Leapard":
                Image.setImageResource(R.drawable.leapard);
                break;
            case "Horse":
                Image.setImageResource(R.drawable.horse);
                break;
            case "Fox":
                Image.setImageResource(R.drawable.fox);
                break;
            case "Snake":
                Image.setImageResource(R.drawable.snake);
                break;
            case "Owl":
                Image.setImageResource(R.drawable.owl);
                break;
            case "Hipopotamo":
                Image.setImageResource(R.drawable.hipopotamo);
                break;
            case "Ostrich":
                Image.setImageResource(R.drawable.ostrich);
                break;
            case "Chicken":
                Image.setImageResource(R.drawable.chicken);
                break;
            case "crocodile":
                Image.setImageResource(R.drawable.crocodile);
                break;
        }
    }

    /**
     * A new Random per call picks a uniform index from 0 to size-1; an empty list makes nextInt
     * throw IllegalArgumentException.
     */
    public String getRandomAnimal(ArrayList<String> animals) {
        Random rand = new Random();
        return animals.get(rand.nextInt(animals.size()));
    }
}
